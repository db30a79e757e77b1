package de.meldalio.tv.brateZo.common

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError
import meta.info.cache.MetaInfoVersion

/**
 * The error ID is always BrateZoBffBadResponseError; message and cause may be null.
 */
class BrateZoBffBadResponseError(message: String? = null, cause: Throwable? = null, private val version: MetaInfoVersion): BaseError(message, cause) {
    private val errorID = GlobalErrorIDs.BrateZoBffBadResponseError

    override fun getErrorID(): GlobalErrorIDs = errorID
}
