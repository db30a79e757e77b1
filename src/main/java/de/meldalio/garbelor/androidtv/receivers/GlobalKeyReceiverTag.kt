/*
 * Supplies the fixed tag that logD passes to the log writer.
 */
package de.meldalio.garbelor.androidtv.receivers

val GlobalKeyReceiver.Companion.TAG: String
    get() = "GlobalKeyReceiver"
