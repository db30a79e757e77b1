package de.meldalio.tv.brateZo.common

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError
import meta.info.cache.MetaInfoVersion

/**
 * Keeps the MetaInfoVersion so that handlers can read it back through getVersion().
 */
class BrateZoBffAuthenticationError(message: String? = null, cause: Throwable? = null, private val version: MetaInfoVersion): BaseError(message, cause) {
    private val errorID = GlobalErrorIDs.BrateZoBffAuthenticationError

    fun getVersion(): MetaInfoVersion = version

    override fun getErrorID(): GlobalErrorIDs = errorID
}
