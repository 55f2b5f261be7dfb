/*
 * Decorates a ChatAPI so that each operation is recorded before it is delegated: every method and
 * the chatListener setter first write an info entry naming the call and its arguments, then
 * forward the same arguments to the wrapped api. Callbacks are not handed through as given.
 * Two-argument result callbacks go through callbackLogger2, and single-Exception callbacks go
 * through callbackLogger1, each given this logger and the method name. A listener being set is
 * wrapped in ChatAPIListenerLogger. Because the entry is written before delegation, the call line
 * always comes before anything the wrapped api or the wrapped callback produces.
 */
package com.solvidor.clientcore.core.logging

import com.solvidor.clientcore.core.api.ChatAPI
import com.solvidor.clientcore.core.api.ChatClientListener
import com.solvidor.clientcore.core.api.models.Conversation
import com.solvidor.clientcore.core.api.models.ConversationsPage
import com.solvidor.clientcore.core.api.models.CreateConversationParameters
import com.solvidor.clientcore.core.api.models.EventsPage
import com.solvidor.clientcore.core.api.models.GetConversationEventsParameters
import com.solvidor.clientcore.core.api.models.GetConversationMembersParameters
import com.solvidor.clientcore.core.api.models.GetConversationsParameters
import com.solvidor.clientcore.core.api.models.Member
import com.solvidor.clientcore.core.api.models.MembersPage
import com.solvidor.clientcore.core.api.models.MessageLocationEvent
import com.solvidor.clientcore.core.api.models.MessageTemplateEvent
import com.solvidor.clientcore.core.api.models.UpdateConversationParameters

/**
 * Wrapper class for the [ChatAPI] interface that logs method calls and their arguments.
 */
internal class ChatAPILogger(private val api: ChatAPI, logger: LoggerAdapter) : ChatAPI {
    /**
     * Shadows the constructor parameter, so every entry in this class, and in the listener and
     * callback wrappers it is handed to, uses the Topic.Api.Chat-scoped logger rather than the raw
     * adapter.
     */
    private val logger = logger.withTopic(Topic.Api.Chat)

    /**
     * Reads come straight from the wrapped api. After a non-null set, the getter returns the
     * ChatAPIListenerLogger wrapper rather than the object that was assigned, so identity checks
     * against the original listener will not match.
     */
    override var chatListener: ChatClientListener?
        get() = api.chatListener
        set(value) {
            // The message is built inside a lambda passed to logger.i, and the listener is
            // rendered with its toString; assigning null logs "setChatListener() params: null".
            logger.i {
                "setChatListener() " +
                    "params: $value"
            }

            // Null passes through unwrapped because of ?.let, so clearing the listener clears it
            // on the wrapped api too. Any non-null listener is wrapped before it is stored.
            api.chatListener = value?.let { ChatAPIListenerLogger(it, logger) }
        }

    override fun createConversation(
        parameters: CreateConversationParameters?,
        callback: (Exception?, String?) -> Unit,
    ) {
        // this::createConversation.name evaluates to the plain method name, so a call with null
        // parameters logs "createConversation() params: null".
        logger.i {
            "${this::createConversation.name}() " +
                "params: $parameters"
        }

        // The caller's callback reaches the wrapped api only through the callbackLogger2 wrapper,
        // tagged with the same method name used in the entry above.
        api.createConversation(parameters, callback.callbackLogger2(logger, ::createConversation.name))
    }

    override fun joinConversation(
        cid: String,
        callback: (Exception?, String?) -> Unit,
    ) {
        logger.i {
            "${this::joinConversation.name}() " +
                "params: $cid"
        }

        // Same pattern as createConversation: log the cid, then delegate with a
        // callbackLogger2-wrapped callback.
        api.joinConversation(cid, callback.callbackLogger2(logger, ::joinConversation.name))
    }

    override fun inviteToConversation(
        cid: String,
        username: String,
        callback: (Exception?, String?) -> Unit,
    ) {
        logger.i {
            "${this::inviteToConversation.name}() " +
                "params: $cid, $username"
        }

        api.inviteToConversation(cid, username, callback.callbackLogger2(logger, ::inviteToConversation.name))
    }

    override fun leaveConversation(cid: String, callback: (Exception?) -> Unit) {
        logger.i {
            "${this::leaveConversation.name}() " +
                "params: $cid"
        }

        // Callbacks that take only an Exception use callbackLogger1 instead of callbackLogger2;
        // deleteConversation and deleteEvent follow the same rule.
        api.leaveConversation(cid, callback.callbackLogger1(logger, ::leaveConversation.name))
    }

    override fun deleteConversation(cid: String, callback: (Exception?) -> Unit) {
        logger.i {
            "${this::deleteConversation.name}() " +
                "params: $cid"
        }

        api.deleteConversation(cid, callback.callbackLogger1(logger, ::deleteConversation.name))
    }

    override fun getConversations(
        parameters: GetConversationsParameters?,
        callback: (Exception?, ConversationsPage?) -> Unit,
    ) {
        logger.i {
            "${this::getConversations.name}() " +
                "params: $parameters"
        }

        // The page result type flows through callbackLogger2 unchanged in shape, so the caller
        // still receives (Exception?, ConversationsPage?).
        api.getConversations(parameters, callback.callbackLogger2(logger, ::getConversations.name))
    }

    override fun getConversationMembers(
        cid: String,
        parameters: GetConversationMembersParameters?,
        callback: (Exception?, MembersPage?) -> Unit,
    ) {
        logger.i {
            "${this::getConversationMembers.name}() " +
                "params: $cid, $parameters"
        }

        api.getConversationMembers(cid, parameters, callback.callbackLogger2(logger, ::getConversationMembers.name))
    }

    override fun getConversationEvents(
        cid: String,
        parameters: GetConversationEventsParameters?,
        filterGroup: String,
        filterGroupVersion: Int,
        callback: (Exception?, EventsPage?) -> Unit,
    ) {
        // The four inputs are joined with ", " in parameter order, for example
        // "getConversationEvents() params: c1, null, g, 2".
        logger.i {
            "${this::getConversationEvents.name}() " +
                "params: $cid, $parameters, $filterGroup, $filterGroupVersion"
        }

        // Arguments are forwarded positionally in the declared order; only the callback is
        // replaced.
        api.getConversationEvents(
            cid,
            parameters,
            filterGroup,
            filterGroupVersion,
            callback.callbackLogger2(logger, ::getConversationEvents.name),
        )
    }

    override fun getConversationMember(
        cid: String,
        mid: String,
        callback: (Exception?, Member?) -> Unit,
    ) {
        logger.i {
            "${this::getConversationMember.name}() " +
                "params: $cid, $mid"
        }

        api.getConversationMember(cid, mid, callback.callbackLogger2(logger, ::getConversationMember.name))
    }

    @Suppress("LongParameterList")
    override fun sendMessageEvent(
        cid: String,
        text: String?,
        imageUrl: String?,
        videoUrl: String?,
        audioUrl: String?,
        fileUrl: String?,
        vCardUrl: String?,
        customBody: String?,
        location: MessageLocationEvent.Location?,
        template: Pair<MessageTemplateEvent.TemplateObject, MessageTemplateEvent.WhatsappObject>?,
        callback: (Exception?, String?) -> Unit,
    ) {
        // All ten content arguments appear in the entry, each rendered with its toString, with
        // null fields showing as "null". The text, custom body and URLs therefore end up in the
        // log output.
        logger.i {
            "${this::sendMessageEvent.name}() " +
                "params: $cid, $text, $imageUrl, $videoUrl, $audioUrl, $fileUrl, $vCardUrl, $customBody, $location, $template"
        }

        // Every content field is passed through as is, so which message kind is sent is decided
        // entirely by the wrapped api.
        api.sendMessageEvent(
            cid,
            text,
            imageUrl,
            videoUrl,
            audioUrl,
            fileUrl,
            vCardUrl,
            customBody,
            location,
            template,
            callback.callbackLogger2(logger, ::sendMessageEvent.name),
        )
    }

    override fun sendEphemeralEvent(
        cid: String,
        customData: String,
        callback: (Exception?, String?) -> Unit,
    ) {
        logger.i {
            "${this::sendEphemeralEvent.name}() " +
                "params: $cid, $customData"
        }

        // The ephemeral payload is logged verbatim before delegation.
        api.sendEphemeralEvent(cid, customData, callback.callbackLogger2(logger, ::sendEphemeralEvent.name))
    }

    override fun sendCustomEvent(
        cid: String,
        eventType: String,
        customData: String,
        callback: (Exception?, String?) -> Unit,
    ) {
        logger.i {
            "${this::sendCustomEvent.name}() " +
                "params: $cid, $customData $eventType"
        }

        // The delegated call passes eventType before customData, matching the method signature.
        api.sendCustomEvent(cid, eventType, customData, callback.callbackLogger2(logger, ::sendCustomEvent.name))
    }

    override fun deleteEvent(id: Int, cid: String, callback: (Exception?) -> Unit) {
        logger.i {
            "${this::deleteEvent.name}() " +
                "params: $id, $cid"
        }

        // The numeric event id and the cid are forwarded unchanged, with the single-Exception
        // callback wrapped by callbackLogger1.
        api.deleteEvent(id, cid, callback.callbackLogger1(logger, ::deleteEvent.name))
    }

    override fun sendMessageSeenEvent(id: Int, cid: String, callback: (Exception?, String?) -> Unit) {
        logger.i {
            "${this::sendMessageSeenEvent.name}() " +
                "params: $id, $cid"
        }

        // Although it takes an id and a cid like deleteEvent, this call reports a String result,
        // so it uses callbackLogger2.
        api.sendMessageSeenEvent(id, cid, callback.callbackLogger2(logger, ::sendMessageSeenEvent.name))
    }

    override fun updateConversation(
        conversationId: String,
        parameters: UpdateConversationParameters,
        callback: (Exception?, Conversation?) -> Unit,
    ) {
        logger.i {
            "${this::updateConversation.name}() " +
                "params: $conversationId, $parameters"
        }

        // parameters is non-null here, so the entry always shows its toString. The resulting
        // Conversation reaches the caller through the callbackLogger2 wrapper.
        api.updateConversation(conversationId, parameters, callback.callbackLogger2(logger, ::updateConversation.name))
    }
}
