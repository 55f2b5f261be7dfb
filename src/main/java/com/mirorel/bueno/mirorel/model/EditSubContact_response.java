/*
 * Inherits EditedContactResponse unchanged, so it parses the same data object.
 */
package com.mirorel.bueno.mirorel.model;

public class EditSubContact_response extends EditedContactResponse {
}
