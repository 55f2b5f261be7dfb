/*
 * Marker annotation for classes only; it carries no values.
 */
package com.solvidor.clientcore.utils

@Target(AnnotationTarget.CLASS)
annotation class CustomExportEnum
