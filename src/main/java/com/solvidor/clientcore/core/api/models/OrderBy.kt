/*
 * Sort keys whose toString gives the lowercase snake_case form, so CUSTOM_SORT_KEY prints as
 * custom_sort_key.
 */
package com.solvidor.clientcore.core.api.models

enum class OrderBy {
    CREATED { override fun toString(): String { return "created" } },
    CUSTOM_SORT_KEY { override fun toString(): String { return "custom_sort_key" } }
}
