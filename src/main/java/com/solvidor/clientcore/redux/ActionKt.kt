/*
 * Shared no-op action; Reducer.processAction returns false for this instance without reducing.
 */
@file:JvmName("ActionKt")

package com.solvidor.clientcore.redux

val UnitAction = Action(UnitActionable)
