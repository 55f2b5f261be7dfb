package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.StaticConfig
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

interface ChatAPI {

    /**
     * To be assigned a listener for Chat events (conversation changes, member changes, messages)
     */
    var chatListener: ChatClientListener?

    /**
     * To get the server's conversations that match the filters specified in the request.
     * @param parameters See docs
     * @param callback Returns either an exception or the page of conversations
     */
    fun getConversations(
        parameters: GetConversationsParameters? = null,
        callback: (Exception?, ConversationsPage?) -> Unit
    )

    /**
     * Create a new conversation
     * @param parameters See docs
     * @param callback Returns a conversation ID on success
     */
    fun createConversation(
        parameters: CreateConversationParameters? = null,
        callback: (Exception?, String?) -> Unit
    )

    /**
     * Mutate a conversation
     * @param conversationId See docs
     * @param parameters See docs
     * @param callback New conversation object on success
     */
    fun updateConversation(
        conversationId: String,
        parameters: UpdateConversationParameters,
        callback: (Exception?, Conversation?) -> Unit
    )

    /**
     * Permanently delete a conversation on the server
     * @param cid See docs
     * @param callback Success/failure handler
     */
    fun deleteConversation(
        cid: String,
        callback: (Exception?) -> Unit
    )

    /**
     * Invite a user to an existing conversation
     * @param cid See docs
     * @param username See docs
     * @param callback Member ID on success
     */
    fun inviteToConversation(
        cid: String,
        username: String,
        callback: (Exception?, String?) -> Unit
    )

    /**
     * Leave an existing conversation.
     * Must have sufficient permissions
     * @param cid See docs
     * @param callback Success/failure handler
     */
    fun leaveConversation(
        cid: String,
        callback: (Exception?) -> Unit
    )

    /**
     * Enable the currently authenticated user to join the specified conversation.
     * Must have sufficient permissions
     * @param cid See docs
     * @param callback  New member ID on success
     */
    fun joinConversation(
        cid: String,
        callback: (Exception?, String?) -> Unit
    )

    /**
     * Get all events in a particular conversation, sorted by timestamp.
     * @param cid Conversation ID
     * @param parameters See docs
     * @param callback Returns either an exception or the page of events
     */
    fun getConversationEvents(
        cid: String,
        parameters: GetConversationEventsParameters? = null,
        filterGroup: String = StaticConfig.EVENTS_FILTER_GROUP,
        filterGroupVersion: Int = StaticConfig.EVENTS_FILTER_GROUP_VERSION,
        callback: (Exception?, EventsPage?) -> Unit
    )

    /**
     * Enable the currently authenticated user to indicate that an event in a conversation is seen by setting/updating
     * the seen cursor accordingly.
     * Message events not thereafter marked as 'seen' will be considered 'received'.
     * It doesn't matter what sequence number is set in a marker as long as it is greater than the 'seen' cursor.
     * @param id See docs
     * @param cid See docs
     * @param callback ID of event marked
     */
    fun sendMessageSeenEvent(
        id: Int,
        cid: String,
        callback: (Exception?, String?) -> Unit
    )

    /**
     * Permanently delete an event from a conversation on the server, if sufficient permissions.
     * @param id See docs
     * @param cid See docs
     * @param callback Success/failure handler
     */
    fun deleteEvent(
        id: Int,
        cid: String,
        callback: (Exception?) -> Unit
    )

    /**
     * Send a message event to a conversation (optionally of varying content types).
     * Note that this will need to be separately delivered to members via Push.
     * @param cid See docs
     * @param text See docs
     * @param imageUrl See docs. Inline if receiving Push payload via legacy conv app
     * @param videoUrl See docs. Only playable if receiving Push payload via legacy conv app with audio demuxed
     * @param audioUrl See docs. Only playable if receiving Push payload via legacy conv app with audio demuxed
     * @param fileUrl See docs
     * @param vCardUrl See docs
     * @param customBody See docs
     * @param location See docs
     * @param template See docs
     * @param callback Success/failure handler
     */
    fun sendMessageEvent(
        cid: String,
        text: String? = null,
        imageUrl: String? = null,
        videoUrl: String? = null,
        audioUrl: String? = null,
        fileUrl: String? = null,
        vCardUrl: String? = null,
        customBody: String? = null,
        location: MessageLocationEvent.Location? = null,
        template: Pair<MessageTemplateEvent.TemplateObject, MessageTemplateEvent.WhatsappObject>? = null,
        callback: (Exception?, String?) -> Unit
    )

    /**
     * Send a custom event to any member of a conversation of a specified type.
     * Note that this will need to be separately delivered to members via Push.
     * @param cid See docs
     * @param eventType See docs
     * @param customData See docs
     * @param callback Success/failure handler
     */
    fun sendCustomEvent(
        cid: String,
        eventType: String,
        customData: String,
        callback: (Exception?, String?) -> Unit
    )

    /**
     * Send an ephemeral event to the members of a conversation.
     * Note that this will need to be separately delivered to members via Push.
     * @param cid See docs
     * @param customData See docs
     * @param callback Success/failure handler
     */
    fun sendEphemeralEvent(
        cid: String,
        customData: String,
        callback: (Exception?, String?) -> Unit
    )

    /**
     * Get all members of a specific conversation, sorted alphabetically by name
     * @param cid See docs
     * @param parameters See docs
     * @param callback Returns either an exception or the page of members
     */
    fun getConversationMembers(
        cid: String,
        parameters: GetConversationMembersParameters? = null,
        callback: (Exception?, MembersPage?) -> Unit
    )

    /**
     * Get details of a particular member of a particular conversation
     * @param cid See docs
     * @param mid See docs
     * @param callback Member on success
     */
    fun getConversationMember(
        cid: String,
        mid: String,
        callback: (Exception?, Member?) -> Unit
    )
}
