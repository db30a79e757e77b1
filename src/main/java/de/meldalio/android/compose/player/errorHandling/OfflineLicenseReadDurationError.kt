/*
 * Offline-license error for reading a license duration, with its own ID and a nullable message and
 * cause.
 */
package de.meldalio.android.compose.player.errorHandling

import de.meldalio.annotation.identifier.GlobalErrorIDs

class OfflineLicenseReadDurationError : OfflineLicenseError {

    override val errorID: GlobalErrorIDs = GlobalErrorIDs.OfflineLicenseReadDurationError

    constructor(message: String?, cause: Throwable?) : super(message, cause)

}
