/*
 * Declares no fields, so it carries no data beyond its type.
 */
package com.mirorel.bueno.mirorel.model;

public class Contactwithskiplimit_res {
}
