package com.solvidor.clientcore.core.api.errors

internal class CustomLoggersLimitReached(provided: Int, limit: Int = 10) : InternalError(
    "internal:error:custom_loggers_limit_exceeded",
    "Exceeded Max number of Custom Client Loggers. Provided: $provided, Limit: $limit"
)
