/*
 * Gives Page03Screen the fixed tag "Page03", which is used in its container ids.
 */
package de.meldalio.app.dev.navigationtest

internal val NavigationTestScreen03.Page03Screen.TAG: String
    get() = "Page03"
