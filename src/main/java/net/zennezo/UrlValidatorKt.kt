/*
 * Reports whether the string parses as a java.net.URL; any thrown error yields false.
 */
package net.zennezo

import java.net.URL

fun String.isValidUrl() = try {
    URL(this)
    true
} catch (e: Throwable) {
    false
}
