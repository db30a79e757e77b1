/*
 * Signals a MediaDrm removal failure for an offline license; only the error ID differs from its
 * siblings.
 */
package de.meldalio.android.compose.player.errorHandling

import de.meldalio.annotation.identifier.GlobalErrorIDs

class OfflineLicenseMediaDrmRemoveError : OfflineLicenseError {

    override val errorID: GlobalErrorIDs = GlobalErrorIDs.OfflineLicenseMediaDrmRemoveError

    constructor(message: String?, cause: Throwable?) : super(message, cause)

}
