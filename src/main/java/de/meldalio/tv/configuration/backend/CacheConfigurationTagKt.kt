/*
 * Gives ServiceClientCacheConfiguration.ConfigurationFetchers a fixed string tag through an
 * extension property.
 */
package de.meldalio.tv.configuration.backend

val ServiceClientCacheConfiguration.ConfigurationFetchers.TAG: String
    get() = "ServiceClientCacheConfiguration"
