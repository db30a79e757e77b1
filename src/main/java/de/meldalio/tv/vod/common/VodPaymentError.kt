/*
 * Reports a VOD payment failure, holding the REST response privately with no message.
 */
package de.meldalio.tv.vod.common

import de.meldalio.annotation.identifier.GlobalErrorIDs
import dnscache.RestResponse

/**
 * The response must be passed explicitly but may be null.
 */
class VodPaymentError(private val response: RestResponse?) : VodError() {

        override val errorID = GlobalErrorIDs.VodPaymentError
}
