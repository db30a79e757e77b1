package de.meldalio.app.tv.backend.context

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError

class AndroidServiceClientContextConfigurationError(message: String?, cause: Throwable?) : BaseError(message, cause) {
    /**
     * The ID is fixed per class, whatever message or cause is passed.
     */
    override fun getErrorID(): GlobalErrorIDs = GlobalErrorIDs.AndroidServiceClientContextConfigurationError
}
