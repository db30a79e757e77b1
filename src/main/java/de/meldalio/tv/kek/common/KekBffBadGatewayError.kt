/*
 * An error built on BaseError that keeps its MetaInfoVersion private and reports a fixed
 * identifier.
 */
package de.meldalio.tv.kek.common

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError
import meta.info.cache.MetaInfoVersion

class KekBffBadGatewayError(
    message: String? = null,
    cause: Throwable? = null,
    private val version: MetaInfoVersion
) : BaseError(message, cause) {
    override val errorID: GlobalErrorIDs = GlobalErrorIDs.KekBffBadGatewayError
}
