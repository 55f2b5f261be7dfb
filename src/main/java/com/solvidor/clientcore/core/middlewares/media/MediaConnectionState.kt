package com.solvidor.clientcore.core.middlewares.media

/**
    Enum defining the different Media Connection States that can occur while on a media connection.
 */
enum class MediaConnectionState {
    Unknown,
    New,
    Connecting,
    Connected,
    Disconnected,
    Failed,
    Closed
}
