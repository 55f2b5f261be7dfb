package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.ChannelFromTo
import com.solvidor.clientcore.core.api.models.MediaState
import kotlinx.serialization.Serializable

/**
 * A leg represents the link between a user and a conversation. A member can have multiple legs, representing different devices, in the same conversation,
 * @param id The leg id. Unique identifier of the leg
 * @param conversation_id The id of the conversation of which the leg is a part of. Unique identifier of the conversation
 * @param status The current status of the leg
 * @param start_time The time the leg was created
 * @param end_time The time the leg left the conversation
 * @param direction The direction of the leg, either inbound or outbound
 * @param type The type of leg
 * @param from The details of the from parameters to create a leg [ChannelFromTo]
 * @param to The details of the to parameters to create a leg [ChannelFromTo]
 * @param media_state The state of sdp exchange - optional - [MediaState]
 * Example:
 * ```
 * {
 *     "id":"44db3092-7fa9-4bc2-8053-daba6efef805",
 *     "conversation_id": "cf1c7fc1-baf1-4f2c-bc0e-bae5d6df6f07",
 *     "status": "leg:answered",
 *     "start_time": "2019-09-04T17:39:40.812Z",
 *     "end_time": "2019-09-04T17:39:43.812Z",
 *     "direction": "inbound",
 *     "type": "phone",
 *     "from": {
 *       "type": "phone",
 *       "number": "15550000001"
 *     },
 *     "to": {
 *       "type": "phone",
 *       "number": "15550000002"
 *     }
 * }
 * ```
 */
@Serializable
data class GetLeg(
    val id: String,
    val conversation_id: String,
    val status: String,
    val start_time: String,
    val end_time: String,
    val direction: String,
    val type: String,
    val from: ChannelFromTo,
    val to: ChannelFromTo,
    val media_state: MediaState? = null
) : ApiResponse
