/*
 * Adds a fixed TAG string to the SatisfactionOverlayData companion.
 */
package app.config3

val SatisfactionOverlayData.Companion.TAG: String
    get() = "SatisfactionOverlayData"
