/*
 * Has no fields or methods, so instances store nothing at all.
 */
package com.mirorel.bueno.mirorel.model;

public class Sms_User {
}
