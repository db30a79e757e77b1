/*
 * Attaches the GlobalClassIDs entry for ServiceClientConfiguration to its companion, visible only
 * inside this module.
 */
package de.meldalio.tv.configuration.backend

import de.meldalio.annotation.identifier.GlobalClassIDs

internal val ServiceClientConfiguration.Companion.classID: GlobalClassIDs
    get() = GlobalClassIDs.ServiceClientConfiguration
