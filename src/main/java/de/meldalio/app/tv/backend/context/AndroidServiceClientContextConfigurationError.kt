/*
 * Error that carries an optional message and cause and always reports the fixed GlobalErrorIDs
 * entry for this configuration failure as its errorID.
 */
package de.meldalio.app.tv.backend.context

import app.codeid.ErrorId
import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError

class AndroidServiceClientContextConfigurationError(message: String?, cause: Throwable?) : BaseError(message, cause) {
    override val errorID: ErrorId = GlobalErrorIDs.AndroidServiceClientContextConfigurationError
}
