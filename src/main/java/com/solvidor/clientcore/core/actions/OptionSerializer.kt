/*
 * Adapts a serializer for T into one for Option<T>, reusing T's descriptor so the wrapped value is
 * written and read as a bare T.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.utils.Option
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class OptionSerializer<T : Any>(
    private val valueSerializer: KSerializer<T>,
) : KSerializer<Option<T>> {

    override val descriptor = valueSerializer.descriptor

    override fun serialize(encoder: Encoder, value: Option<T>) {
        // Only Some writes anything; any other Option produces no output.
        if (value is Option.Some) {
            encoder.encodeSerializableValue(valueSerializer, value.value)
        }
    }

    override fun deserialize(decoder: Decoder): Option<T> {
        return decoder.decodeSerializableValue(valueSerializer)
            .let { Option.Some(it) }
    }
}
