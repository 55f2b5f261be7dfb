/*
 * Cursors of a fetched page toward the previous and next pages; either may be null.
 */
package com.solvidor.clientcore.core.api.models

interface Page {
    val previousCursor: String?
    val nextCursor: String?
}
