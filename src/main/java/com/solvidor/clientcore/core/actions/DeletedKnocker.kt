/*
 * A reply carrying only the deleted knocker's id, dispatched as an action.
 */
package com.solvidor.clientcore.core.actions

internal data class DeletedKnocker(val id: String) : ApiResponse
