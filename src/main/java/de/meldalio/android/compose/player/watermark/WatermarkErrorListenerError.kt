/*
 * Turns a quickmark view Error into a BaseError whose message appends the error's string form; no
 * cause is attached, and the error ID is fixed.
 */
package de.meldalio.android.compose.player.watermark

import com.nagra.nxg.quickmarkview.Error
import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError

internal class WatermarkErrorListenerError(
    message: String,
    error: Error
) : BaseError(
    message = "$message - $error"
) {
    override val errorID: GlobalErrorIDs = GlobalErrorIDs.WatermarkErrorListenerError
}
