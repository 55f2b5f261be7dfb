package com.solvidor.clientcore.utils

import com.solvidor.clientcore.core.actions.OptionSerializer
import com.solvidor.clientcore.core.api.errors.SolvidorError
import com.solvidor.clientcore.core.api.errors.SolvidorErrorType
import kotlinx.serialization.Serializable

/**
 * Represents an optional value wrapper.
 */
@Serializable(with = OptionSerializer::class)
sealed class Option<T> {
    companion object {
        /**
         * Wraps a nullable value into an `Option`.
         */
        fun <T : Any> of(value: T?) : Option<T> {
            // A null value always becomes None, so of never produces Some(null).
            if (value == null) return None()

            return Some(value)
        }
    }

    /**
     * Unwraps the option or returns null if there is no value.
     */
    fun orNull() : T? {
        return when(this) {
            is None -> null
            is Some<T> -> this.value
        }
    }

    /**
     * Checks if the option contains the specified value.
     */
    fun <R> contains(value: R) : Boolean {
        return when(this) {
            is None -> false
            is Some<T> -> this.value == value
        }
    }

    /**
     * Maps an option of `T` to an option of `R` by applying a function to a contained value of `T`, or `None` if it doesn't exist.
     *
     * @param f The function to apply.
     *
     * @return A new `Option` with a mapped value of type `R`.
     */
    fun <R> map(f: (T) -> R) : Option<R> {
        return when(this) {
            is None -> None()
            is Some<T> -> Some(f(this.value))
        }
    }

    /**
     * Maps an option of `T` to `R` by applying a function to a contained value of `T`, or returns a default value
     * if no value is contained.
     *
     * @param o The default value to return if there is no contained value in this `Option`.
     * @param f The function to map the contained value to `R`.
     */
    fun <R> mapOr(o: R, f: (T) -> R) : R {
        return when(this) {
            is None -> o
            is Some<T> -> f(this.value)
        }
    }

    /**
     * Maps an option of `T` to `R` by applying a function to a contained value of `T` or returns a default value
     * if no value is contained.
     *
     * @param default The function supplying the value to return if there is no contained value in this `Option`.
     * @param f The function to map the contained value to `R`.
     */
    fun <R> mapOrElse(default: () -> R, f: (T) -> R) : R {
        return when (this) {
            is None -> default()
            is Some<T> -> f(this.value)
        }
    }

    /**
     * Maps an option of `T` to `R` by applying a function to a contained value of `T`, if available, or returns `None`.
     *
     * @param f The function to apply.
     *
     * @return A new `Option` with a non-nullable mapped value of type `R` if possible.
     */
    fun <R : Any> mapNotNull(f: (T & Any) -> R) : Option<R?> {
        return when(this) {
            is None -> None()
            is Some<T> -> {
                val v = this.value

                if (v == null) {
                    // Some can still hold null when built directly; that case stays a Some holding
                    // null and f is not called.
                    some(null)
                } else Some(f(v))
            }
        }
    }

    /**
     * Unwraps an option, yielding the content of a `Some`.
     *
     * Throws SolvidorError if the value is a `None` with a custom panic message provided.
     */
    @Throws(SolvidorError::class)
    fun unwrap() : T {
        return when (this) {
            is None -> throw SolvidorError(SolvidorErrorType.INTERNAL_ERROR, message = "Called unwrap on None")
            is Some<T> -> this.value
        }
    }

    /**
     * Unwraps an option, yielding the content of a Some.
     *
     * Returns the contained Some value or a provided default.
     */
    fun unwrapOr(o: T) : T {
        return when(this) {
            is None -> o
            is Some<T> -> this.value
        }
    }

    /**
     * All None instances are equal to each other whatever their type argument, and Some compares
     * only the held values.
     */
    override fun equals(other: Any?): Boolean {
        if (other is None<*>) {
            return this is None<*>
        }

        return other is Some<*> &&
                this is Some<T> &&
                this.value == other.value
    }

    override fun hashCode(): Int {
        // None and Some(null) share hash 0, which is allowed as they are unequal.
        return when(this) {
            is None -> 0
            is Some<T> -> this.value?.hashCode() ?: 0
        }
    }

    /**
     * Not a singleton: each None() is a fresh object, so compare with equals or is, never ===.
     */
    class None<T> : Option<T>()

    data class Some<T>(val value: T) : Option<T>()
}

fun <T> some(value: T): Option<T> = Option.Some(value)

fun <T> none(): Option<T> = Option.None()
