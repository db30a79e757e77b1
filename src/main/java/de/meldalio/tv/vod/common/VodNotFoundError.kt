/*
 * Reports that a requested VOD resource was not found, optionally keeping the REST response.
 */
package de.meldalio.tv.vod.common

import de.meldalio.annotation.identifier.GlobalErrorIDs
import dnscache.RestResponse

/**
 * Built with no message or cause; the response defaults to null.
 */
class VodNotFoundError(private val response: RestResponse? = null) : VodError() {

    override val errorID = GlobalErrorIDs.VodNotFoundError
}
