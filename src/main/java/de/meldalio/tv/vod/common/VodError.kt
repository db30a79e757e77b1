/*
 * Base class for the VOD errors, forwarding an optional message and cause to BaseError.
 */
package de.meldalio.tv.vod.common

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError

/**
 * Subclasses replace errorID so each VOD failure reports its own global identifier.
 */
open class VodError(message: String? = null,
                    cause: Throwable? = null)
    : BaseError(message, cause) {

    override val errorID = GlobalErrorIDs.VodError
}
