/*
 * Signals a MediaDrm read failure for an offline license, reporting its own error ID and passing
 * message and cause up.
 */
package de.meldalio.android.compose.player.errorHandling

import de.meldalio.annotation.identifier.GlobalErrorIDs

class OfflineLicenseMediaDrmReadError : OfflineLicenseError {

    override val errorID: GlobalErrorIDs = GlobalErrorIDs.OfflineLicenseMediaDrmReadError

    constructor(message: String?, cause: Throwable?) : super(message, cause)

}
