/*
 * Declares no fields or methods, so it holds no response values.
 */
package com.mirorel.bueno.mirorel.model;

public class Response_ACW {
}
