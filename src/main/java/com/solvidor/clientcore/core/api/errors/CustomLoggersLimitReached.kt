/*
 * Internal error whose message reports the provided custom logger count and the limit, which
 * defaults to StaticConfig.MAX_NUM_CUSTOM_LOGGERS.
 */
package com.solvidor.clientcore.core.api.errors

import com.solvidor.clientcore.core.StaticConfig

internal class CustomLoggersLimitReached(provided: Int, limit: Int = StaticConfig.MAX_NUM_CUSTOM_LOGGERS) : InternalError(
    "internal:error:custom_loggers_limit_exceeded",
    "Exceeded Max number of Custom Client Loggers. Provided: $provided, Limit: $limit"
)
