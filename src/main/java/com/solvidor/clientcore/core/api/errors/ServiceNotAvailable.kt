/*
 * Internal error embedding a status code, 500 by default, in its message.
 */
package com.solvidor.clientcore.core.api.errors

internal class ServiceNotAvailable(statusCode:Int = 500) : InternalError(
    "internal:error:service_no_available",
    "ServiceNotAvailable:$statusCode",
)
