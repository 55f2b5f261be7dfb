/*
 * Connects the Store's remote-event state to an application EventListener. onEvent subscribes to
 * changes of the RemoteEventReducer slice. On each notification, the subscription looks up the
 * buffer named by lastModified and hands that buffer's localHead to invokeEventListener.
 * invokeEventListener then chooses the listener method from the event's concrete type and unpacks
 * the conversation ID, leg or channel ID and flags. Each onEvent call adds its own subscription
 * with its own counter map.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.AudioDTMFEvent
import com.solvidor.clientcore.core.actions.AudioEarmuffOffEvent
import com.solvidor.clientcore.core.actions.AudioEarmuffOnEvent
import com.solvidor.clientcore.core.actions.AudioMuteOffEvent
import com.solvidor.clientcore.core.actions.AudioMuteOnEvent
import com.solvidor.clientcore.core.actions.AudioSayEvent
import com.solvidor.clientcore.core.actions.LegStatusUpdateEvent
import com.solvidor.clientcore.core.actions.RTCHangupEvent
import com.solvidor.clientcore.core.actions.RTCTransferEvent
import com.solvidor.clientcore.core.actions.SocketConversationEvent
import com.solvidor.clientcore.core.actions.SocketEvent
import com.solvidor.clientcore.core.reducers.RemoteEventReducer
import com.solvidor.clientcore.core.reducers.RemoteEventState
import com.solvidor.clientcore.redux.Store
import com.solvidor.clientcore.redux.StoredSubscription

/**
 * Implementation of the EventAPI interface that handles application events
 * and invokes corresponding listener methods based on the type of event.
 *
 * @param store The Redux store containing application state.
 */
class EventAPIImpl(val store: Store) : EventAPI {

    /**
     * Registers an event listener to respond to application events.
     *
     * @param listener The [EventListener] instance that will handle specific events.
     */
    override fun onEvent(listener: EventListener) {
        // eventCounters is created in the outer lambda and captured by the StoredSubscription it
        // returns. It is therefore kept across every notification of that one subscription and
        // shared by nothing else.
        store.subscribe(
            key = RemoteEventReducer::class,
            listener = {
                val eventCounters = mutableMapOf<String, Int>()
                return@subscribe StoredSubscription {
                    // State is read fresh on each notification rather than captured at subscribe
                    // time, so every call sees the current lastModified key and buffers.
                    val remoteEventState: RemoteEventState =
                        store.getState(RemoteEventReducer::class)
                    // Nothing is delivered while lastModified is null or names a key with no
                    // buffer. Only the buffer's localHead is passed on, so each notification
                    // reaches the listener with at most one event.
                    remoteEventState.lastModified?.let { lastModified ->
                        remoteEventState.buffers[lastModified]?.let { buffer ->
                            invokeEventListener(buffer.localHead, listener)
                            // The counter is recorded only after the listener returns, so an
                            // exception thrown by the listener leaves the previous counter for
                            // that key in place.
                            eventCounters[lastModified] = buffer.localCounter
                        }
                    }
                }
            }
        )
    }

    /**
     * Invokes the appropriate listener methods based on the type of event.
     *
     * @param event The event to be processed.
     * @param listener The [EventListener] instance to invoke methods on.
     */
    private fun invokeEventListener(event: SocketEvent?, listener: EventListener) {
        // A null event, or one of a type not listed here, falls to the else branch and is dropped.
        // LegStatusUpdateEvent is delivered only when the embedded from_user has an id, and
        // RTCTransferEvent only when its channel id is non-null. Mute and earmuff on/off pairs
        // each share one callback, with true for on and false for off. onRTCHangup receives the
        // whole event body as well as the IDs.
        when (event) {
            is SocketConversationEvent -> listener.onConversationEvent(event.toConversationEvent())
            is AudioSayEvent -> listener.onAudioSay()
            is LegStatusUpdateEvent -> event._embedded?.from_user?.id?.let { userId ->
                listener.onLegStatusUpdate(
                    event.cid,
                    event.body.leg_id,
                    userId,
                    event.body.status
                )
            }
            is AudioMuteOnEvent -> listener.onAudioMuteUpdate(
                event.cid,
                event.body.rtc_id,
                true
            )
            is AudioMuteOffEvent -> listener.onAudioMuteUpdate(
                event.cid,
                event.body.rtc_id,
                false
            )
            is AudioEarmuffOnEvent -> listener.onAudioEarmuffUpdate(
                event.cid,
                event.body.rtc_id,
                true
            )
            is AudioEarmuffOffEvent -> listener.onAudioEarmuffUpdate(
                event.cid,
                event.body.rtc_id,
                false
            )
            is AudioDTMFEvent -> listener.onAudioDTMFUpdate(
                event.cid,
                event.body.channel.id,
                event.body.digit
            )
            is RTCHangupEvent -> listener.onRTCHangup(
                event.cid,
                event.body.channel.id,
                event.body
            )
            is RTCTransferEvent -> event.body.channel.id?.let { legId ->
                listener.onRTCTransfer(
                    event.cid,
                    legId
                )
            }
            else -> {}
        }
    }
}
