/*
 * Reports a VOD server failure with a required message, an optional cause and an optional
 * response.
 */
package de.meldalio.tv.vod.common

import de.meldalio.annotation.identifier.GlobalErrorIDs
import dnscache.RestResponse

/**
 * Message and cause pass up to VodError, while the response stays private to this class.
 */
class VodServerError(message: String,
                     cause: Throwable? = null,
                     private val response: RestResponse? = null) : VodError(message, cause) {

    override val errorID = GlobalErrorIDs.VodServerError
}
