/*
 * Callback that, once a leg ID is known, stamps that ID on the media and stores the media in the
 * client's activeConnections under it, logging the connections before and after the change.
 */
package com.solvidor.voice.internal

internal class WebRTCClientEnableMediaOutboundClosure1x1(private val client: WebRTCClient, private val media: Media) : (String) -> Unit {
    override fun invoke(legId: String) {
        with(client) {
            logger.d("enableMediaOutbound_closure legId: $legId media: $media activeConnections: $activeConnections")
            media.legId = legId
            activeConnections[legId] = media
            logger.d("enableMediaOutbound_closure1 legId: $legId media: $media activeConnections: $activeConnections")
        }
    }
}
