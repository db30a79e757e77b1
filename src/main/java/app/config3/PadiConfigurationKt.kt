/*
 * Gives the PadiConfiguration companion a constant TAG string through an extension property.
 */
package app.config3

public val PadiConfiguration.Companion.TAG: String
    get() = "PADIConfiguration"
