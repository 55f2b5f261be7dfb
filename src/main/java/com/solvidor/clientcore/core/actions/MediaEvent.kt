package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.redux.Actionable

/**
 * An action for the media client; id is the leg id of the call.
 */
interface MediaEvent : Actionable {
    val id: String
}
