/*
 * Ascending or descending order; toString keeps the default names ASC and DESC.
 */
package com.solvidor.clientcore.core.api.models

enum class PresentingOrder {
    ASC, DESC
}
