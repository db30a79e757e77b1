/*
 * A BaseError with its own error ID and an integer response code; the response type and data are
 * folded into the message text instead of being kept as fields.
 */
package de.meldalio.cmp

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError

class CMPPublishersHeadlessSDKError(
    message: String?,
    private val responseCode: Int,
    responseType: String,
    responseData: String?
) : BaseError("$message ($responseType, $responseData)") {

    override val errorID = GlobalErrorIDs.CMPPublishersHeadlessSDKError

    override fun getResponseCodeText(): String {
        return responseCode.toString()
    }
}
