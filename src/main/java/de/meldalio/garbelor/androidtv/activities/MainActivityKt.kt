/*
 * Defines the fixed log tag that MainActivity uses for its subscription and debug logs.
 */
package de.meldalio.garbelor.androidtv.activities

internal val MainActivity.Companion.tag: String get() = "MainActivity"
