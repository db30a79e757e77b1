/*
 * Maps the configuration fetchers type to its global class identifier.
 */
package de.meldalio.tv.configuration.backend

import de.meldalio.annotation.identifier.GlobalClassIDs

/**
 * Returns one fixed constant and never reads the receiver.
 */
fun ServiceClientCacheConfiguration.ConfigurationFetchers.classID(): GlobalClassIDs = GlobalClassIDs.ServiceClientCacheConfiguration
