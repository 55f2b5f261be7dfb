/*
 * An empty response type with no fields or methods of its own.
 */
package com.mirorel.bueno.mirorel.model;

public class resendOtp_res {
}
