package com.solvidor.android_core

/**
 * Marks declarations that are public for the SDK's own packages, not for apps.
 */
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.CONSTRUCTOR, AnnotationTarget.PROPERTY)
annotation class InternalSolvidorAPI
