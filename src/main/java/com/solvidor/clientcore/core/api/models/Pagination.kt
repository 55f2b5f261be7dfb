/*
 * Reads the cursor query parameter out of a pagination link string.
 */
package com.solvidor.clientcore.core.api.models

import com.solvidor.clientcore.utils.getQueryParameter

internal fun getCursor(link: String): String? = link.getQueryParameter("cursor")
