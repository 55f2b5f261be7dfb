package com.solvidor.clientcore.core.api.models

import com.solvidor.clientcore.core.actions.GetLeg

/**
 * A Leg represents the connection between the client and the other party.
 * @param id The unique identifier for the leg.
 * @param type The type of leg.
 * @param direction The direction of the leg. Possible values: `outbound`, `inbound`.
 * @param conversationId The unique identifier for the conversation.
 * @param status The status of the leg. Possible values: `started`, `ringing`, `answered`, `completed`, `failed`, `busy`, `timeout`, `cancelled`, `rejected`.
 * @param startTime The time the leg was initiated.
 * @param endTime The time the leg was terminated.
 * @param from The originator of the leg.
 * @param to The destination of the leg.
 * @param mediaState The media state of the leg.
 * @see ChannelFromTo
 */
public data class Leg(
	val id: String,
	val type: String,
	val direction: String,
	val conversationId: String,
	val status: String,
	val startTime: String,
	val endTime: String,
	val from: ChannelFromTo,
	val to: ChannelFromTo,
	val mediaState: MediaState?,
) {
	companion object {
		/**
		 * Operator invoke lets callers write Leg(response) as if calling a constructor. Each
		 * snake_case field of GetLeg is copied one-to-one into the camelCase property, with no
		 * conversion or defaults. A null media_state stays null. The factory is internal, so only
		 * this module can build a Leg from a GetLeg.
		 */
		internal operator fun invoke(response: GetLeg) = Leg(
			id = response.id,
			type = response.type,
			direction = response.direction,
			conversationId = response.conversation_id,
			status = response.status,
			startTime = response.start_time,
			endTime = response.end_time,
			from = response.from,
			to = response.to,
			mediaState = response.media_state,
		)
	}
}
