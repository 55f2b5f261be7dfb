package com.solvidor.clientcore.core.api

/**
 * The Solvidor regions used for connecting to the Client SDK.
 */
enum class ClientConfigRegion(
    val apiUrl: String,
    val websocketUrl: String
) {

    /**
     * The Asia-Pacific region
     */
    AP(
        "https://api-ap.solvidor.com",
        "https://ws-ap.solvidor.com"
    ),

    /**
     * The European region
     */
    EU(
        "https://api-eu.solvidor.com",
        "https://ws-eu.solvidor.com"
    ),

    /**
     * The United States region
     */
    US(
        "https://api-us.solvidor.com",
        "https://ws-us.solvidor.com"
    )
}
