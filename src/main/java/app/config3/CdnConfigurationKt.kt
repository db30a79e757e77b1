/*
 * Gives CdnConfiguration a fixed tag string through a companion extension property.
 */
package app.config3

val CdnConfiguration.Companion.TAG: String
    get() = "CdnConfiguration"
