/*
 * An error built on BaseError that carries a MetaInfoVersion which callers can read, since it is
 * public.
 */
package de.meldalio.tv.kek.common

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError
import meta.info.cache.MetaInfoVersion

class KekBffAuthenticationError(
    message: String? = null,
    cause: Throwable? = null,
    val version: MetaInfoVersion
) : BaseError(message, cause) {
    /**
     * Every instance reports this same identifier, whatever message or cause it was built with.
     */
    override val errorID: GlobalErrorIDs = GlobalErrorIDs.KekBffAuthenticationError
}
