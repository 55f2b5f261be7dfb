/*
 * Action metadata: a per-instance generateUUID id unless given, plus optional requestId and
 * callback.
 */
package com.solvidor.clientcore.redux

import com.solvidor.clientcore.core.generateUUID

data class ActionMeta (
    var uuid: String = generateUUID(),
    var requestId: String? = null,
    var callback: ((Any?) -> Unit)? = null
)
