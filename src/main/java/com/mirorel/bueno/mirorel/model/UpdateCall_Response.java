/*
 * Declares no fields or methods and carries no data at all.
 */
package com.mirorel.bueno.mirorel.model;

public class UpdateCall_Response {
}
