package com.solvidor.clientcore.core.api.models

/**
 * Parameters for the getConversations method.
 * @param order The order of the results.
 * @param pageSize The number of results per page.
 * @param cursor The cursor for the next page.
 * @param includeCustomData Whether to include the customData in the result or not.
 * @param orderBy The field to order by.
 */
public data class GetConversationsParameters @JvmOverloads constructor(
	override val order: PresentingOrder? = null,
	override val pageSize: Int? = null,
	override val cursor: String? = null,
	val includeCustomData: Boolean? = null,
	val orderBy: OrderBy? = null,
) : GetPageParameters {
}
