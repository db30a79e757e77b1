/*
 * Defines the fixed log tag for SettingsActivity, in the same form as MainActivity's.
 */
package de.meldalio.garbelor.androidtv.activities

internal val SettingsActivity.Companion.tag: String get() = "SettingsActivity"
