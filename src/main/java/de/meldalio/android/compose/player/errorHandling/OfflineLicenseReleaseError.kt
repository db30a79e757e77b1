/*
 * Offline-license release error; it matches its siblings except for the GlobalErrorIDs value it
 * reports.
 */
package de.meldalio.android.compose.player.errorHandling

import de.meldalio.annotation.identifier.GlobalErrorIDs

class OfflineLicenseReleaseError : OfflineLicenseError {

    override val errorID: GlobalErrorIDs = GlobalErrorIDs.OfflineLicenseReleaseError

    constructor(message: String?, cause: Throwable?) : super(message, cause)

}
