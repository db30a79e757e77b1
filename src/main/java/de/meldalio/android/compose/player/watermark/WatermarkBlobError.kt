/*
 * Wraps a watermark blob failure in a BaseError that keeps the throwable as its cause and reports
 * a fixed error ID.
 */
package de.meldalio.android.compose.player.watermark

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError

internal class WatermarkBlobError(
    message: String,
    throwable: Throwable
) : BaseError(
    message = message,
    cause = throwable
) {
    override val errorID: GlobalErrorIDs = GlobalErrorIDs.WatermarkBlobError
}
