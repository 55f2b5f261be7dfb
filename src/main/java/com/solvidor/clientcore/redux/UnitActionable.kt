package com.solvidor.clientcore.redux

/**
 * Body of the shared no-op [UnitAction].
 */
object UnitActionable : Actionable
