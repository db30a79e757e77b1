/*
 * Abstract base for offline-license errors that sets the OfflineLicenseError ID; each subclass
 * shown here replaces it with its own ID.
 */
package de.meldalio.android.compose.player.errorHandling

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError

abstract class OfflineLicenseError : BaseError {

    override val errorID: GlobalErrorIDs = GlobalErrorIDs.OfflineLicenseError

    constructor(message: String?, cause: Throwable?) : super(message, cause)

}
