/*
 * Gives VodBaseConfiguration a fixed tag string through a companion extension property.
 */
package app.config3

val VodBaseConfiguration.Companion.TAG: String
    get() = "VodBaseConfiguration"
