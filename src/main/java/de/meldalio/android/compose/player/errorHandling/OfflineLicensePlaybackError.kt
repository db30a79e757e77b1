/*
 * Offline-license playback error, set apart from its siblings solely by its error ID; both
 * constructor arguments may be null.
 */
package de.meldalio.android.compose.player.errorHandling

import de.meldalio.annotation.identifier.GlobalErrorIDs

class OfflineLicensePlaybackError : OfflineLicenseError {

    override val errorID: GlobalErrorIDs = GlobalErrorIDs.OfflineLicensePlaybackError

    constructor(message: String?, cause: Throwable?) : super(message, cause)

}
