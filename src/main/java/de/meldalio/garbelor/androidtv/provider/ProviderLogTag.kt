/*
 * Supplies the fixed log tag that SecureContentProvider passes to its debug printer.
 */
package de.meldalio.garbelor.androidtv.provider

internal val SecureContentProvider.Companion.TAG
    get() = "SecureContentProvider"
