package de.meldalio.tv.cmp.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

/**
 * Error containing CMP Specific details.
 */
open class CMPActivityError(
    message: String? = null,
    cause: Throwable? = null
) : CMPError(message, cause) {

    /**
     * CMPActivityError overrides the errorID property from CMPError and returns a value based on GlobalErrorIDs
     */
    override val errorID: GlobalErrorIDs = GlobalErrorIDs.CMPActivityError
}
