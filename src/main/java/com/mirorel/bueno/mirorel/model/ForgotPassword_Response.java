/*
 * An empty type, so parsing into it reads no values from the body.
 */
package com.mirorel.bueno.mirorel.model;

public class ForgotPassword_Response {
}
