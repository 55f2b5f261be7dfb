/*
 * Has no fields, so nothing from the reply body is kept.
 */
package com.mirorel.bueno.mirorel.model;

public class AddRating_Response {
}
