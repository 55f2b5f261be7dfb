/*
 * Implements the chat API by turning each call into a request object that is dispatched to the
 * redux store as a thunk action, with a closure or lambda that receives the request's result and
 * reports to the caller's callback. Every public operation first checks for a session user and
 * returns early without dispatching when there is none. Operations that act as the current member
 * (leaving, sending, deleting and marking events seen) run in two stages: a GetMyMemberRequest
 * resolves the caller's member id in the conversation, and only then is the real request
 * dispatched. Incoming conversation events arrive through the EventAPI listener registered at
 * construction and are forwarded to chatListener.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.CSConversationEventType
import com.solvidor.clientcore.core.actions.CSMessageEvent.AudioBody
import com.solvidor.clientcore.core.actions.CSMessageEvent.CustomBody
import com.solvidor.clientcore.core.actions.CSMessageEvent.FileBody
import com.solvidor.clientcore.core.actions.CSMessageEvent.ImageBody
import com.solvidor.clientcore.core.actions.CSMessageEvent.LocationBody
import com.solvidor.clientcore.core.actions.CSMessageEvent.TemplateBody
import com.solvidor.clientcore.core.actions.CSMessageEvent.TextBody
import com.solvidor.clientcore.core.actions.CSMessageEvent.VCardBody
import com.solvidor.clientcore.core.actions.CSMessageEvent.VideoBody
import com.solvidor.clientcore.core.actions.ConversationDeleteRequest
import com.solvidor.clientcore.core.actions.ConversationInviteRequest
import com.solvidor.clientcore.core.actions.ConversationJoinRequest
import com.solvidor.clientcore.core.actions.CreateConversationRequest
import com.solvidor.clientcore.core.actions.DeleteConversationEventRequest
import com.solvidor.clientcore.core.actions.GetConversationEventsRequest
import com.solvidor.clientcore.core.actions.GetConversationMemberRequest
import com.solvidor.clientcore.core.actions.GetConversationMembersRequest
import com.solvidor.clientcore.core.actions.GetMember
import com.solvidor.clientcore.core.actions.GetMyMemberRequest
import com.solvidor.clientcore.core.actions.GetUserConversationsRequest
import com.solvidor.clientcore.core.actions.MemberKickRequest
import com.solvidor.clientcore.core.actions.PostConversationEventRequest
import com.solvidor.clientcore.core.actions.PostConversationEventRequestBody
import com.solvidor.clientcore.core.actions.UpdateConversationRequest
import com.solvidor.clientcore.core.actions.UpdateEventStateRequestBody
import com.solvidor.clientcore.core.actions.UrlObject
import com.solvidor.clientcore.core.api.errors.IllegalArgumentException
import com.solvidor.clientcore.core.api.errors.invokeCallbackWithError
import com.solvidor.clientcore.core.api.models.Conversation
import com.solvidor.clientcore.core.api.models.ConversationEvent
import com.solvidor.clientcore.core.api.models.ConversationsPage
import com.solvidor.clientcore.core.api.models.CreateConversationParameters
import com.solvidor.clientcore.core.api.models.EventsPage
import com.solvidor.clientcore.core.api.models.GetConversationEventsParameters
import com.solvidor.clientcore.core.api.models.GetConversationMembersParameters
import com.solvidor.clientcore.core.api.models.GetConversationsParameters
import com.solvidor.clientcore.core.api.models.Member
import com.solvidor.clientcore.core.api.models.MembersPage
import com.solvidor.clientcore.core.api.models.MessageEvent
import com.solvidor.clientcore.core.api.models.MessageLocationEvent.Location
import com.solvidor.clientcore.core.api.models.MessageTemplateEvent.TemplateObject
import com.solvidor.clientcore.core.api.models.MessageTemplateEvent.WhatsappObject
import com.solvidor.clientcore.core.api.models.UpdateConversationParameters
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.ActionMeta
import com.solvidor.clientcore.redux.Actionable
import com.solvidor.clientcore.redux.Store
import com.solvidor.clientcore.utils.getSessionUserOrError

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject

/**
 * Holds no conversation state of its own; every result comes back through the store's dispatched
 * thunks and their callbacks.
 */
internal class ChatAPIImpl internal constructor(val store: Store, events: EventAPI) : ChatAPI {

    /**
     * When null, incoming events are not forwarded, but the member lookup for message events in
     * the init block is still dispatched.
     */
    override var chatListener: ChatClientListener? = null

    init {
        // Registered once per instance, so each event from the EventAPI is seen by whichever
        // chatListener is set at that moment.
        events.onEvent(object : EventListener {
            override fun onConversationEvent(event: ConversationEvent) {
                // The listener is called before any store work, so it sees the event even if the
                // member lookup that follows fails.
                chatListener?.onConversationEvent(event)
                when (event) {
                    is MessageEvent -> {
                        // Only message events trigger a member lookup; the lookup result and the
                        // event are handed to the closure together with this instance.
                        store.dispatch(
                            GetMyMemberRequest(event.conversationId).toActionInThunk(
                                ChatAPIImplOnConversationEventClosure1x1(this@ChatAPIImpl, event)
                            )
                        )
                    }
                    else -> { }
                }
            }
        })
    }

    override fun createConversation(
        parameters: CreateConversationParameters?,
        callback: (error: Exception?, conversationId: String?) -> Unit
    ) {
        // The session user itself is unused here; the call only serves as the early-exit check.
        getSessionUserOrError(store, callback) ?: return
        val request: CreateConversationRequest
        // The request constructor may reject its arguments; that is reported through the callback
        // and nothing is dispatched.
        try {
            request = CreateConversationRequest(
                parameters?.name,
                parameters?.displayName,
                parameters?.imageUrl,
                parameters?.properties
            )
        } catch (e: kotlin.IllegalArgumentException) {
            // The kotlin exception is wrapped in this module's IllegalArgumentException as its
            // cause, so callers see one error type.
            return invokeCallbackWithError(IllegalArgumentException(cause = e), callback)
        }
        store.dispatch(request.toActionInThunk(ChatAPIImplCreateConversationClosure(callback)))
    }

    override fun deleteConversation(cid: String, callback: (error: Exception?) -> Unit) {
        getSessionUserOrError(store, callback) ?: return
        // No member lookup is needed here; the conversation id alone identifies what to delete.
        store.dispatch(ConversationDeleteRequest(cid).toActionInThunk(ChatAPIImplDeleteConversationClosure(callback)))
    }

    override fun getConversationEvents(
        cid: String,
        parameters: GetConversationEventsParameters?,
        filterGroup: String,
        filterGroupVersion: Int,
        callback: (error: Exception?, eventsPage: EventsPage?) -> Unit
    ) {
        getSessionUserOrError(store, callback) ?: return
        // With null parameters every optional field is null, the event filter is null and the
        // deleted-events flag defaults to true. For an eventFilter of ["a", "b"] the request gets
        // the string "a,b".
        store.dispatch(
            GetConversationEventsRequest(
                cid,
                parameters?.order,
                parameters?.pageSize,
                parameters?.cursor,
                filterGroup,
                filterGroupVersion,
                parameters?.eventFilter?.joinToString(","),
                // the request flag excludes deleted events, so it is the inverse of includeDeletedEvents
                parameters?.includeDeletedEvents?.not() ?: true,
                parameters?.startId
            ).toActionInThunk(ChatAPIImplGetConversationEventsClosure(callback, cid))
        )
    }

    override fun getConversationMember(
        cid: String,
        mid: String, callback: (error: Exception?, member: Member?) -> Unit
    ) {
        getSessionUserOrError(store, callback) ?: return
        store.dispatch(GetConversationMemberRequest(cid, mid).toActionInThunk(ChatAPIImplGetConversationMemberClosure(callback)))
    }

    override fun getConversationMembers(
        cid: String,
        parameters: GetConversationMembersParameters?,
        callback: (error: Exception?, membersPage: MembersPage?) -> Unit
    ) {
        getSessionUserOrError(store, callback) ?: return
        // Order, page size and cursor pass through unchanged; with null parameters all three are
        // null.
        store.dispatch(
            GetConversationMembersRequest(cid, parameters?.order, parameters?.pageSize, parameters?.cursor)
                .toActionInThunk(ChatAPIImplGetConversationMembersClosure(callback))
        )
    }

    override fun getConversations(
        parameters: GetConversationsParameters?,
        callback: (error: Exception?, conversationsPage: ConversationsPage?) -> Unit
    ) {
        // Unlike most methods, the session user is used here: its id selects whose conversations
        // are listed.
        val sessionUser = getSessionUserOrError(store, callback) ?: return
        store.dispatch(
            GetUserConversationsRequest(
                sessionUser.id,
                parameters?.order,
                parameters?.pageSize,
                parameters?.cursor,
                parameters?.includeCustomData,
                parameters?.orderBy
            ).toActionInThunk(ChatAPIImplGetConversationsClosure(callback))
        )
    }

    override fun inviteToConversation(
        cid: String,
        username: String,
        callback: (error: Exception?, memberId: String?) -> Unit
    ) {
        getSessionUserOrError(store, callback) ?: return
        // The invite names the user by username; the member id of the new member reaches the
        // callback through the closure.
        store.dispatch(
            ConversationInviteRequest(cid, username).toActionInThunk(
                ChatAPIImplInviteToConversationClosure(callback)
            )
        )
    }

    override fun joinConversation(cid: String, callback: (error: Exception?, memberId: String?) -> Unit) {
        // Joining uses the session user's own id and name, so a user can only join as themselves.
        val sessionUser = getSessionUserOrError(store, callback) ?: return
        store.dispatch(
            ConversationJoinRequest(cid, sessionUser.id, sessionUser.name)
                .toActionInThunk(ChatAPIImplJoinConversationClosure(callback))
        )
    }

    override fun leaveConversation(cid: String, callback: (error: Exception?) -> Unit) {
        getSessionUserOrError(store, callback) ?: return
        // Leaving is a kick of one's own membership, so the caller's member id must be looked up
        // first.
        store.dispatch(
            GetMyMemberRequest(cid).toActionInThunk { result ->
                val memberId = (result as? GetMember)?.id
                // The id is non-null only when the lookup produced a GetMember with an id; any
                // other result counts as failure.
                if (memberId != null) {
                    store.dispatch(
                        MemberKickRequest(cid, memberId)
                            .toActionInThunk(ChatAPIImplLeaveConversationClosure1x1(callback))
                    )
                } else {
                    // The raw lookup result is passed on as the error, so the callback sees the
                    // lookup's own failure.
                    invokeCallbackWithError(result, callback)
                }
            }
        )
    }

    override fun updateConversation(
        conversationId: String,
        parameters: UpdateConversationParameters,
        callback: (error: Exception?, conversation: Conversation?) -> Unit
    ) {
        // Same validation pattern as createConversation: a rejected argument in the request
        // constructor ends the call before any dispatch.
        getSessionUserOrError(store, callback) ?: return
        val request: UpdateConversationRequest
        try {
            request = UpdateConversationRequest(
                conversationId,
                parameters.name,
                parameters.displayName,
                parameters.imageUrl,
                parameters.properties
            )
        } catch (e: kotlin.IllegalArgumentException) {
            return invokeCallbackWithError(IllegalArgumentException(cause = e), callback)
        }
        store.dispatch(request.toActionInThunk(ChatAPIImplUpdateConversationClosure(callback)))
    }

    /**
     * Exactly one content kind is sent even if several are provided; see buildMessageEventBody for
     * the precedence.
     */
    override fun sendMessageEvent(
        cid: String,
        text: String?,
        imageUrl: String?,
        videoUrl: String?,
        audioUrl: String?,
        fileUrl: String?,
        vCardUrl: String?,
        customBody: String?,
        location: Location?,
        template: Pair<TemplateObject, WhatsappObject>?,
        callback: (error: Exception?, eventId: String?) -> Unit
    ) {
        getSessionUserOrError(store, callback) ?: return
        // The body is built only after the member lookup succeeds, so invalid content is reported
        // only when the lookup worked; a failed lookup reports the lookup error instead.
        store.dispatch(
            GetMyMemberRequest(cid).toActionInThunk { result ->
                val memberId = (result as? GetMember)?.id
                if (memberId != null) {
                    val body: PostConversationEventRequestBody
                    try {
                        // A null body means no content argument was given, which is reported as an
                        // IllegalArgumentException instead of posting an empty message.
                        body = buildMessageEventBody(
                            text,
                            imageUrl,
                            videoUrl,
                            audioUrl,
                            fileUrl,
                            vCardUrl,
                            customBody,
                            location,
                            template
                        )
                            ?: return@toActionInThunk invokeCallbackWithError(
                                IllegalArgumentException(
                                    "At least one between text, imageUrl, videoUrl, audioUrl, fileUrl, vCardUrl or " +
                                            "customBody must be provided."
                                ),
                                callback
                            )
                    } catch (e: kotlin.IllegalArgumentException) {
                        // Catches rejections from the body constructors and from customBody
                        // parsing: kotlinx.serialization's SerializationException extends
                        // IllegalArgumentException, and jsonObject throws it when the JSON is not
                        // an object.
                        return@toActionInThunk invokeCallbackWithError(
                            IllegalArgumentException(cause = e),
                            callback
                        )
                    }
                    // The message is posted as the resolved member, with the event type fixed to
                    // MESSAGE.
                    store.dispatch(
                        PostConversationEventRequest(
                            cid,
                            memberId,
                            CSConversationEventType.MESSAGE,
                            body
                        ).toActionInThunk(ChatAPIImplSendMessageEventClosure1x1(callback))
                    )
                } else {
                    // Reached when the member lookup yields no id; the result itself is reported
                    // as the error.
                    invokeCallbackWithError(result, callback)
                }
            }
        )
    }

    // Uses the first content kind that was provided; null when none was given.
    private fun buildMessageEventBody(
        text: String?,
        imageUrl: String?,
        videoUrl: String?,
        audioUrl: String?,
        fileUrl: String?,
        vCardUrl: String?,
        customBody: String?,
        location: Location?,
        template: Pair<TemplateObject, WhatsappObject>?
    ): PostConversationEventRequestBody? = when {
        // Text is checked first, so text = "hi" with imageUrl = "x" sends only a TextBody and the
        // image is dropped.
        text != null -> {
            TextBody(text)
        }
        imageUrl != null -> {
            // Each URL kind is wrapped in a UrlObject and sent as given; the URL is not checked
            // here.
            ImageBody(UrlObject(imageUrl))
        }
        videoUrl != null -> {
            VideoBody(UrlObject(videoUrl))
        }
        audioUrl != null -> {
            AudioBody(UrlObject(audioUrl))
        }
        fileUrl != null -> {
            FileBody(UrlObject(fileUrl))
        }
        vCardUrl != null -> {
            VCardBody(UrlObject(vCardUrl))
        }
        customBody != null -> {
            // customBody must be a JSON object: "{\"k\":1}" becomes a CustomBody, while "[1]" or
            // malformed text throws, which sendMessageEvent catches.
            CustomBody(Json.parseToJsonElement(customBody).jsonObject)
        }
        location != null -> {
            // Location and template come last, so they are used only when all string arguments are
            // null.
            LocationBody(location)
        }
        template != null -> {
            TemplateBody(template)
        }
        else -> {
            // Returned only when every argument is null; the caller turns this into an error.
            null
        }
    }

    override fun sendEphemeralEvent(
        cid: String,
        customData: String,
        callback: (error: Exception?, eventId: String?) -> Unit
    ) {
        getSessionUserOrError(store, callback) ?: return
        // Resolving the member id is delegated to the closure, which gets the lookup result plus
        // customData, the callback, this instance and the conversation id.
        store.dispatch(
            GetMyMemberRequest(cid).toActionInThunk(
                ChatAPIImplSendEphemeralEventClosure(customData, callback, this, cid)
            )
        )
    }

    override fun sendCustomEvent(
        cid: String,
        eventType: String,
        customData: String,
        callback: (error: Exception?, eventId: String?) -> Unit
    ) {
        getSessionUserOrError(store, callback) ?: return
        // Same two-stage shape as sendEphemeralEvent, with the caller-chosen event type also
        // handed to the handler.
        store.dispatch(
            GetMyMemberRequest(cid).toActionInThunk(SendCustomEventHandler(customData, callback, eventType, this, cid))
        )
    }

    override fun deleteEvent(id: Int, cid: String, callback: (error: Exception?) -> Unit) {
        getSessionUserOrError(store, callback) ?: return
        // Deleting needs the caller's member id, so the event id, conversation id and member id
        // are all sent together.
        store.dispatch(
            GetMyMemberRequest(cid).toActionInThunk { result ->
                val memberId = (result as? GetMember)?.id
                if (memberId != null) {
                    store.dispatch(
                        DeleteConversationEventRequest(id, cid, memberId).toActionInThunk(ChatAPIImplDeleteEventClosure1x1(callback))
                    )
                } else {
                    // A failed member lookup ends the operation; the delete request is never
                    // dispatched.
                    invokeCallbackWithError(result, callback)
                }
            }
        )
    }

    override fun sendMessageSeenEvent(
        id: Int,
        cid: String,
        callback: (error: Exception?, eventId: String?) -> Unit
    ) {
        getSessionUserOrError(store, callback) ?: return
        // Marking a message seen is posted as a new MESSAGE_SEEN event whose body carries the id
        // of the seen event.
        store.dispatch(
            GetMyMemberRequest(cid).toActionInThunk { result ->
                val memberId = (result as? GetMember)?.id
                if (memberId != null) {
                    store.dispatch(
                        PostConversationEventRequest(
                            cid,
                            memberId,
                            CSConversationEventType.MESSAGE_SEEN,
                            UpdateEventStateRequestBody(id)
                        ).toActionInThunk(ChatAPIImplSendMessageSeenEventClosure1x1(callback))
                    )
                } else {
                    // As in the other two-stage methods, the lookup result becomes the callback's
                    // error when no member id was found.
                    invokeCallbackWithError(result, callback)
                }
            }
        )
    }
}
