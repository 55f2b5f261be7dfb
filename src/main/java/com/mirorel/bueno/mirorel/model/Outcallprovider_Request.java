/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.mirorel.bueno.mirorel.model;

public class Outcallprovider_Request {
}
