/*
 * Holds one constant, 60000, which its name marks as milliseconds, so one minute.
 */
package de.meldalio.app.tv.pages.player

internal object DefaultTimeout {
    const val timeoutMs = 60000L
}
