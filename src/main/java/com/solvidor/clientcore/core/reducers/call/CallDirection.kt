/*
 * Names the two directions a call can take.
 */
package com.solvidor.clientcore.core.reducers.call

enum class CallDirection {
    /**
     * The constants are lowercase, so name returns exactly "outbound" or "inbound".
     */
    outbound,
    inbound
}
