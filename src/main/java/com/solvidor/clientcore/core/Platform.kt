/*
 * Supplies a VM description from system properties, random identifiers shaped like UUIDs, and the
 * current epoch time in milliseconds.
 */
package com.solvidor.clientcore.core

val platform = System.getProperty("java.vm.version") + " " +
    System.getProperty("java.vm.vendor") + System.getProperty("java.vm.name")

private fun uuidToken(len: Int): String {
    val chars = listOf('a', 'b', 'c', 'd', 'e', 'f')
    // Each of len steps appends one random digit 0-9 or letter a-f.
    return (1..len).fold("") { acc, _ ->
        val random = (0..15).random()
        "$acc${if (random < 10) random else chars[random - 10]}"
    }
}

fun generateUUID(): String {
    return "${uuidToken(8)}-${uuidToken(4)}-${uuidToken(4)}-${uuidToken(4)}-${uuidToken(12)}"
}

fun generateTimeStamp(): Number = System.currentTimeMillis()
