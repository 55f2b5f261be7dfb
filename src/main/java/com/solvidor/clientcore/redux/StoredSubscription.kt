/*
 * Wraps a callback that Store calls after a matching dispatch.
 */
package com.solvidor.clientcore.redux

class StoredSubscription (val callback: () -> Unit)
