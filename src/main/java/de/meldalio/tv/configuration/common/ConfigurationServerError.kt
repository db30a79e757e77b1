/*
 * Configuration error for server failures; unlike the load error it requires a message, though its
 * cause may still be null.
 */
package de.meldalio.tv.configuration.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

/**
 * Occurs at failures of configuration loads.
 */
class ConfigurationServerError internal constructor (message: String, cause: Throwable?) : ConfigurationBaseError(message, cause) {
    override val errorID = GlobalErrorIDs.ConfigurationServerError
}
