/*
 * Internal error used for an HTTP 503 reply from the service.
 */
package com.solvidor.clientcore.core.api.errors

internal class ServiceTempNotAvailable : InternalError(
    "internal:error:service_temp_not_available",
    "The service is temporarily not available",
)
