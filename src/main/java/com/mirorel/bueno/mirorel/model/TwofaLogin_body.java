/*
 * Declares no fields, so an instance holds nothing to send or read.
 */
package com.mirorel.bueno.mirorel.model;

public class TwofaLogin_body {
}
