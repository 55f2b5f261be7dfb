/*
 * Serializable paging links; next and prev default to null when absent, and each carries only an
 * href.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class PageNavigationLinks(
    val next: PageNavigationLink? = null,
    val prev: PageNavigationLink? = null,
) {
    @Serializable
    data class PageNavigationLink(
        val href: String,
    )
}
