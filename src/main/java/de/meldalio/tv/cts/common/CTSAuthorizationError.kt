/*
 * Authorization failure carrying a public MetaInfoVersion and a private optional response, null by
 * default.
 */
package de.meldalio.tv.cts.common

import app.codeid.ErrorId
import de.meldalio.annotation.identifier.GlobalErrorIDs
import meta.info.cache.MetaInfoVersion
import dnscache.RestResponse

/**
 * Thrown when an authorization error occurs
 */
class CTSAuthorizationError(message: String, val version: MetaInfoVersion, private val response: RestResponse? = null) : CTSError(message = message) {

    /**
     * Replaces the base CTSError identifier with this subclass's own.
     */
    override val errorID: ErrorId = GlobalErrorIDs.CTSAuthorizationError
}
