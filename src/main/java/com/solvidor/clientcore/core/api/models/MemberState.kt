/*
 * Four constants whose ordinals follow declaration order, so INVITED is 0 and UNKNOWN is 3.
 */
package com.solvidor.clientcore.core.api.models

enum class MemberState {
    INVITED, JOINED, LEFT, UNKNOWN
}
