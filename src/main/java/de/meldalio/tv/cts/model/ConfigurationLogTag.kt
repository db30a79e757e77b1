/*
 * Gives PconComfortFeatureConfiguration's companion the log tag its decode failure logging uses.
 */
package de.meldalio.tv.cts.model

val PconComfortFeatureConfiguration.Companion.TAG: String
    get() = "PconComfortFeatureConfiguration"
