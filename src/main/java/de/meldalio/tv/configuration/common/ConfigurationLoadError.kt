/*
 * Error for failed configuration loads; both constructor arguments default to null, so it can be
 * created with no arguments and is told apart by errorID.
 */
package de.meldalio.tv.configuration.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

/**
 * Occurs at failures of configuration loads.
 */
class ConfigurationLoadError internal constructor (message: String? = null, cause: Throwable? = null) : ConfigurationBaseError(message, cause) {
    override val errorID = GlobalErrorIDs.ConfigurationLoadError
}
