/*
 * Signals a failed offline license load under its own error ID; message and cause go unchanged to
 * the parent.
 */
package de.meldalio.android.compose.player.errorHandling

import de.meldalio.annotation.identifier.GlobalErrorIDs

class OfflineLicenseLoadError : OfflineLicenseError {

    override val errorID: GlobalErrorIDs = GlobalErrorIDs.OfflineLicenseLoadError

    constructor(message: String?, cause: Throwable?) : super(message, cause)

}
