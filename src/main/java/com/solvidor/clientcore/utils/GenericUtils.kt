/*
 * Reads one query parameter from a URL-like string, and masks bearer tokens and token properties
 * in string maps before they are rendered as text.
 */
package com.solvidor.clientcore.utils

internal fun String.getQueryParameter(parameter: String): String? {
    // With no "?", substringAfter returns the whole string, so "a=1&b=2" still gives "1" for "a".
    // Pairs like "a=1=2" are skipped, and the first matching key wins.
    substringAfter("?").split("&").forEach {
        val kvp = it.split("=")
        if (kvp.size == 2) {
            if (kvp[0] == parameter) return kvp[1]
        }
    }
    return null
}

internal fun Map<String, String>.maskAuthHeader(): Map<String, String> =
    mapValues { (key, value) ->
        if (key.equals("Authorization", ignoreCase = true) && value.startsWith("bearer ", ignoreCase = true)) {
            "Bearer <token>"
        } else {
            value
        }
    }

internal fun Map<String, String>.maskTokenProperty(): Map<String, String> =
    mapValues { (key, value) ->
        if (key == "token" && value != "null") {
            "<token>"
        } else {
            value
        }
    }

/**
 * Example: an object of class Foo with {token=abc, id=7} renders "Foo(token=<token>, id=7)".
 */
internal fun Any.toMaskedString(properties: Map<String, String>): String =
    "${this::class.simpleName}(${
        properties.maskTokenProperty().map { (k, v) -> "$k=$v" }.joinToString(", ")
    })"
