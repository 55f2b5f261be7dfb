package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.utils.CustomExportEnum

/**
 * Enum representing the status of a call leg.
 *
 * @property ringing Indicates that the call leg is currently ringing.
 * @property answered Indicates that the call leg has been answered.
 * @property completed Indicates that the call leg has been completed (hung up).
 */
@CustomExportEnum
enum class LegStatus {
    /**
     * The lowercase names are the exported values under CustomExportEnum; renaming one changes the
     * exported value.
     */
    ringing,
    answered,
    completed
}
