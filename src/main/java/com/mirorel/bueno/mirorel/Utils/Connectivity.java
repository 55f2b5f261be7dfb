package com.mirorel.bueno.mirorel.Utils;

// Held (unused) by Rating; network checks go through InternetConnectionManager.
public class Connectivity {
}
