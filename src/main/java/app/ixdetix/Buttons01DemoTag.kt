/*
 * Supplies the constant tag that the demo screen puts in front of its container tag.
 */
package app.ixdetix

internal val Buttons01DemoScreen.Content.TAG: String
    get() = "Buttons01Demo"
