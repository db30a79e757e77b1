package de.meldalio.tv.brateZo.common

import app.codeid.ErrorId
import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError
import meta.info.cache.MetaInfoVersion

/**
 * The error ID is always BrateZoBffBadGatewayError; message and cause may be null.
 */
class BrateZoBffBadGatewayError(message: String? = null, cause: Throwable? = null, private val version: MetaInfoVersion): BaseError(message, cause) {
    override val errorID: ErrorId = GlobalErrorIDs.BrateZoBffBadGatewayError
}
