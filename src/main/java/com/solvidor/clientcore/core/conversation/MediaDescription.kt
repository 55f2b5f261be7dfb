/*
 * Wraps an SDP string and marks it as either an offer or an answer.
 */
package com.solvidor.clientcore.core.conversation

sealed class MediaDescription {
    abstract val sdp: String

    class Offer(override val sdp: String) : MediaDescription()
    class Answer(override val sdp: String) : MediaDescription()
}
