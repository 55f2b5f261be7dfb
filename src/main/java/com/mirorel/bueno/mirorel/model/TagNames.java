package com.mirorel.bueno.mirorel.model;

/**
 * Declares no fields or methods, so instances store nothing.
 */
public class TagNames {
}
