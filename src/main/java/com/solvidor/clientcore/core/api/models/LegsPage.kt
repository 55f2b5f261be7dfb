package com.solvidor.clientcore.core.api.models

/**
 * A page of legs.
 * @param legs The list of legs.
 * @param previousCursor The cursor for the previous page.
 * @param nextCursor The cursor for the next page.
 */
public data class LegsPage(
	val legs: List<Leg>,
	override val previousCursor: String? = null,
	override val nextCursor: String? = null,
): Page
