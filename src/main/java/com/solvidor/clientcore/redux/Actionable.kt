package com.solvidor.clientcore.redux

/**
 * Marker for anything that can be the body of an [Action].
 */
interface Actionable
