/*
 * Models a call leg's state as a closed set of cases; every case except None carries the leg id.
 */
package com.solvidor.clientcore.core.conversation

sealed class LegState {
    abstract val id: String?

    object None : LegState() {
        override val id = null
    }

    data class Prewarm(override val id: String) : LegState()

    data class Ringing(override val id: String) : LegState()

    data class Started(override val id: String) : LegState()

    data class Answered(override val id: String) : LegState()

    /**
     * Only the completed state also records why the leg hung up.
     */
    data class Completed(override val id: String, val hangupReason: RTCHangupReason) : LegState()

}
