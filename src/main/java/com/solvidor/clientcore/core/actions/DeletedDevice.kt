/*
 * Carries no fields, and DeleteDeviceRequest returns it whatever the reply contains.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal  class DeletedDevice : ApiResponse
