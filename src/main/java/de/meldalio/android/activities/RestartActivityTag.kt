/*
 * Supplies the log tag that RestartActivity resolves as TAG through its companion.
 */
package de.meldalio.android.activities

internal val RestartActivity.Launcher.TAG: String
    get() = "RestartActivity"
