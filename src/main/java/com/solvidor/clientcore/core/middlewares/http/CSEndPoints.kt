/*
 * Maps each client API resource to its relative URL path, built as a leading version segment
 * followed by fixed words and the caller's ids. Every subclass holds only its ids and a version
 * string, and url() joins them by string interpolation, so the result depends only on constructor
 * arguments. Callers pick the subclass for the resource, fill in ids, and read url() to get a path
 * that starts with "/". Most default to version "v0.3"; one differs.
 */
package com.solvidor.clientcore.core.middlewares.http

/**
 * Being sealed, all subclasses live in this file, so a `when` over CSEndPoints can cover every
 * case without an else branch; each overrides url() from HttpEndpoints.
 */
sealed class CSEndPoints: HttpEndpoints {
    /**
     * Worked example: Conversation("c1").url() returns "/v0.3/conversations/c1"; passing version =
     * "v0.4" changes only the first segment.
     */
    data class Conversation(val cid: String, val version: String = "v0.3") : CSEndPoints() {
        override fun url(): String {
            return "/$version/conversations/$cid"
        }
    }
    data class ConversationEvent(val cid:String, val eventId: String, val version: String = "v0.3") : CSEndPoints() {
        override fun url(): String {
            return "/$version/conversations/$cid/events/$eventId"
        }
    }
    data class ConversationEvents(val cid:String, val version: String = "v0.3") : CSEndPoints() {
        override fun url(): String {
            return "/$version/conversations/$cid/events"
        }
    }
    /**
     * Unlike its siblings this is a plain class, so two instances with equal cid and version are
     * not equal and get no generated copy() or toString().
     */
    class ConversationLegs(val cid:String, val version: String = "v0.3") : CSEndPoints() {
        override fun url(): String {
            return "/$version/conversations/$cid/legs"
        }
    }
    data class ConversationMember(val cid:String, val mid: String, val version: String = "v0.3") : CSEndPoints() {
        override fun url(): String {
            return "/$version/conversations/$cid/members/$mid"
        }
    }
    /**
     * Uses the literal segment "me" where ConversationMember puts a member id.
     */
    data class ConversationMemberMe(val cid:String, val version: String = "v0.3") : CSEndPoints() {
        override fun url(): String {
            return "/$version/conversations/$cid/members/me"
        }
    }
    data class ConversationMembers(val cid:String, val version: String = "v0.3") : CSEndPoints() {
        override fun url(): String {
            return "/$version/conversations/$cid/members"
        }
    }
    data class Conversations(val version: String = "v0.3") : CSEndPoints() {
        override fun url(): String {
            return "/$version/conversations"
        }
    }
    data class Devices(val deviceId: String, val version: String = "v0.3") : CSEndPoints() {
        override fun url(): String {
            return "/$version/devices/$deviceId"
        }
    }
    data class Knocker(val knockingId: String, val version: String = "v0.3") : CSEndPoints() {
        override fun url(): String {
            return "/$version/knocking/$knockingId"
        }
    }
    data class Knockers(val version: String = "v0.3") : CSEndPoints() {
        override fun url(): String {
            return "/$version/knocking"
        }
    }
    data class Leg(val legId: String, val version: String = "v0.3") : CSEndPoints() {
        override fun url(): String {
            return "/$version/legs/$legId"
        }
    }
    data class Legs(val version: String = "v0.3") : CSEndPoints() {
        override fun url(): String {
            return "/$version/legs"
        }
    }
    /**
     * Shares the "rtc/{id}" prefix with RtcReconnect but ends in "answer" rather than "offer".
     */
    data class RTCAnswer(val cid:String, val rtc_id: String, val version: String = "v0.3") : CSEndPoints() {
        override fun url(): String {
            return "/$version/conversations/$cid/rtc/$rtc_id/answer"
        }
    }
    data class RtcNew(val cid:String, val version: String = "v0.3") : CSEndPoints() {
        override fun url(): String {
            return "/$version/conversations/$cid/rtc"
        }
    }
    data class RtcReconnect(val cid: String, val reconnectRtcId: String, val version: String = "v0.3") : CSEndPoints() {
        override fun url(): String {
            return "/$version/conversations/$cid/rtc/$reconnectRtcId/offer"
        }
    }
    /**
     * The only endpoint defaulting to "v0.2": Sessions("s1").url() returns "/v0.2/sessions/s1".
     */
    data class Sessions(val sessionId: String, val version: String = "v0.2") : CSEndPoints() {
        override fun url(): String {
            return "/$version/sessions/$sessionId"
        }
    }
    /**
     * An id or a name goes into the same single path segment.
     */
    data class User(val userIdOrName: String, val version: String = "v0.3") : CSEndPoints() {
        override fun url(): String {
            return "/$version/users/$userIdOrName"
        }
    }
    data class UserConversations(val uid:String, val version: String = "v0.3") : CSEndPoints() {
        override fun url(): String {
            return "/$version/users/$uid/conversations"
        }
    }
    data class Users(val version: String = "v0.3") : CSEndPoints() {
        override fun url(): String {
            return "/$version/users"
        }
    }
}
