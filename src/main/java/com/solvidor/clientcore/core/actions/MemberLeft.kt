/*
 * Result naming the conversation and member that left.
 */
package com.solvidor.clientcore.core.actions

class MemberLeft(val cid: String, val mid: String) : ApiResponse
