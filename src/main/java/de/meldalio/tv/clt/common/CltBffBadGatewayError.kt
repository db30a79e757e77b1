package de.meldalio.tv.clt.common

import app.codeid.ErrorId
import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError
import meta.info.cache.MetaInfoVersion

/**
 * A CLT BFF failure, tagged with the token version of the call that failed.
 */
class CltBffBadGatewayError(message: String? = null, cause: Throwable? = null, val version: MetaInfoVersion) : BaseError(message, cause) {
    override val errorID: ErrorId = GlobalErrorIDs.CltBffBadGatewayError
}
