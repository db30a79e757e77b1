/*
 * Gives Page01Screen the fixed tag "Page01", which is used in its container ids.
 */
package de.meldalio.app.dev.navigationtest

internal val NavigationTestScreen01.Page01Screen.TAG: String
    get() = "Page01"
