/*
 * Supplies the companion's fixed tag, used as the container tag prefix.
 */
package app.ixdetix

internal val Buttons02Demo.Companion.TAG: String
    get() = "Buttons02Demo"
