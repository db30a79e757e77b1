/*
 * Base type for configuration errors that passes message and cause straight to BaseError, while
 * each subclass replaces errorID with its own.
 */
package de.meldalio.tv.configuration.common

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError

open class ConfigurationBaseError internal constructor(message: String?, cause: Throwable?) : BaseError(message, cause) {
    override val errorID = GlobalErrorIDs.ConfigurationBaseError
}
