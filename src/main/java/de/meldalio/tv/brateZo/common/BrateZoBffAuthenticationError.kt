/*
 * Defines an error on BaseError that always reports the BrateZoBffAuthenticationError ID and hands
 * back the MetaInfoVersion given at construction.
 */
package de.meldalio.tv.brateZo.common

import app.codeid.ErrorId
import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError
import meta.info.cache.MetaInfoVersion

class BrateZoBffAuthenticationError(message: String? = null, cause: Throwable? = null, private val version: MetaInfoVersion): BaseError(message, cause) {
    override val errorID: ErrorId = GlobalErrorIDs.BrateZoBffAuthenticationError

    fun getVersion(): MetaInfoVersion = version
}
