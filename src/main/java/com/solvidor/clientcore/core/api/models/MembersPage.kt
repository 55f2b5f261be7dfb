/*
 * One page of members with nullable cursors to neighbouring pages.
 */
package com.solvidor.clientcore.core.api.models

public data class MembersPage(
    val members: List<Member>,
    override val previousCursor: String? = null,
    override val nextCursor: String? = null
) : Page
