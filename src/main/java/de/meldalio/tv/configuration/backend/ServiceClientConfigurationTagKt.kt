/*
 * Adds a module-internal, fixed string tag to the companion object of ServiceClientConfiguration.
 */
package de.meldalio.tv.configuration.backend

internal val ServiceClientConfiguration.Companion.TAG: String
    get() = "ServiceClientConfiguration"
