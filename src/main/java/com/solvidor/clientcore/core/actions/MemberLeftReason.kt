/*
 * Serializable pair of an optional code and text, each null when absent.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class MemberLeftReason(val code: String? = null, val text: String? = null)
