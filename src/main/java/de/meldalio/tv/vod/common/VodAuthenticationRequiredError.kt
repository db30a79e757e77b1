/*
 * Signals that a VOD request needs authentication, carrying the API version involved and the
 * response, if any.
 */
package de.meldalio.tv.vod.common

import de.meldalio.annotation.identifier.GlobalErrorIDs
import meta.info.cache.MetaInfoVersion as ApiVersion
import vod.output.ResourceBaseResponse

/**
 * The response stays private; only version is readable by callers. Message and cause are left
 * null.
 */
class VodAuthenticationRequiredError(private val response: ResourceBaseResponse?,
                                    val version: ApiVersion) : VodError() {

    override val errorID = GlobalErrorIDs.VodAuthenticationRequiredError
}
