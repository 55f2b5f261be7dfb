/*
 * Adds nothing to EditedContactResponse, so it reads the same reply fields.
 */
package com.mirorel.bueno.mirorel.model;

public class AddSubContact_response extends EditedContactResponse {
}
