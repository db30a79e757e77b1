/*
 * Gives the screen companion a fixed TAG used in container ids.
 */
package app.ixdetix

public val IxdeTixScreens.IxdeTixScreen.TAG: String
    get() = "Buttons03Demo"
