/*
 * Paging options, each nullable: presenting order, page size and cursor.
 */
package com.solvidor.clientcore.core.api.models

interface GetPageParameters {
    val order: PresentingOrder?
    val pageSize: Int?
    val cursor: String?
}
