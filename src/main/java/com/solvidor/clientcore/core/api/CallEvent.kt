package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.redux.Actionable

/**
 * An action on the calls kept by the call reducer.
 */
interface CallEvent : Actionable
