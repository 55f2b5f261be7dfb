/*
 * Reuses EditedContactResponse unchanged and reads the same data object shape.
 */
package com.mirorel.bueno.mirorel.model;

public class EditContact_Response extends EditedContactResponse {
}
