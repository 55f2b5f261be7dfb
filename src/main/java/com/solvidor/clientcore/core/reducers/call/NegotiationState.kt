/*
 * Models a stream's SDP negotiation as sealed states whose private primary constructors allow only
 * set transitions: New to Offer, Offer or RenegotiateOffer to OfferAnswer, and OfferAnswer or
 * RenegotiateOffer to RenegotiateOffer.
 */
package com.solvidor.clientcore.core.reducers.call

sealed class NegotiationState {

    data class New(
        val streamId: String?
    ) : NegotiationState()

    data class Offer private constructor(
        val streamId: String,
        val offerSDP: String
    ) : NegotiationState() {
        /**
         * prev is unused; it only forces the transition to start from New.
         */
        constructor(prev: New, streamId: String, offerSDP: String) : this(streamId, offerSDP)

        /**
         * Returns the class name only, so the SDP text stays out of toString output.
         */
        override fun toString() = this::class.simpleName?: "Offer"
    }

    data class OfferAnswer private constructor(
        val streamId: String,
        val offerSDP: String,
        val answerSDP: String,
        val legId: String
    ) : NegotiationState() {
        constructor(prev: RenegotiateOffer, sdp: String, legId: String) :
                this(prev.streamId, prev.offerSDP, sdp, legId)

        constructor(prev: Offer, sdp: String, legId: String) :
                this(prev.streamId, prev.offerSDP, sdp, legId)

        override fun toString() = this::class.simpleName ?: "OfferAnswer"
    }

    data class RenegotiateOffer private constructor(
        val streamId: String,
        val offerSDP: String,
        val legId: String
    ) : NegotiationState() {
        /**
         * Keeps prev.legId, while streamId and the offer SDP may change.
         */
        constructor(prev: RenegotiateOffer, streamId: String, offerSDP: String) :
                this(streamId, offerSDP, prev.legId)

        constructor(prev: OfferAnswer, streamId: String, offerSDP: String) :
                this(streamId, offerSDP, prev.legId)

        override fun toString() = this::class.simpleName?: "RenegotiateOffer"
    }

    data class Failed(val streamId: String?) : NegotiationState()

    /**
     * A plain class, so two Closed instances are never equal.
     */
    class Closed : NegotiationState()
}
