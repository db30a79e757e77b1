/*
 * An error built on BaseError that stores a private MetaInfoVersion alongside an optional message
 * and cause.
 */
package de.meldalio.tv.kek.common

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError
import meta.info.cache.MetaInfoVersion

class KekBffBadResponseError(
    message: String? = null,
    cause: Throwable? = null,
    private val version: MetaInfoVersion
) : BaseError(message, cause) {
    /**
     * This identifier is the same for every instance of this class.
     */
    override val errorID: GlobalErrorIDs = GlobalErrorIDs.KekBffBadResponseError
}
