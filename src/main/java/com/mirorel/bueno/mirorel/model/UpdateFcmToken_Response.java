/*
 * An empty type, with no field for a parsed body to fill.
 */
package com.mirorel.bueno.mirorel.model;

public class UpdateFcmToken_Response {
}
