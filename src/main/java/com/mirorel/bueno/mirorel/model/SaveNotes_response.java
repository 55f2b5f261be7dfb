/*
 * An empty type that holds no fields and exposes no values.
 */
package com.mirorel.bueno.mirorel.model;

public class SaveNotes_response {
}
