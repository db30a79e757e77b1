/*
 * Watermark failure with an optional cause that reports the watermark error ID and any optional
 * integer code as text.
 */
package de.meldalio.tv.watermark.common

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError

class WatermarkException(
    message: String? = null, cause: Throwable? = null,
    private val errorCode: Int? = null
) : BaseError(message, cause) {
    override val errorID = GlobalErrorIDs.WatermarkError

    override fun getResponseCodeText(): String? = errorCode?.toString()
}
