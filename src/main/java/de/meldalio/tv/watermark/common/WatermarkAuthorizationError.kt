/*
 * Exception for a failed watermark authorization that carries the metadata version and an optional
 * numeric code, which becomes the response code text when present.
 */
package de.meldalio.tv.watermark.common

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError
import dnscache.RestResponse
import meta.info.cache.MetaInfoVersion

class WatermarkAuthorizationError(
    message: String? = null,
    private val version: MetaInfoVersion,
    private val errorCode: Int? = null,
    private val response: RestResponse? = null
) : BaseError(message) {
    override val errorID = GlobalErrorIDs.WatermarkAuthorizationError

    override fun getResponseCodeText(): String? = errorCode?.toString()

    /**
     * Gives callers the version the failed authorization was made for.
     */
    fun getVersion(): MetaInfoVersion = version
}
