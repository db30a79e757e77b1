/*
 * Offline-license error with its own ID; @JvmOverloads lets Java callers pass no arguments, a
 * message only, or both.
 */
package de.meldalio.android.compose.player.errorHandling

import de.meldalio.annotation.identifier.GlobalErrorIDs

class OfflineLicensesNumberExceededError : OfflineLicenseError {

    override val errorID: GlobalErrorIDs = GlobalErrorIDs.OfflineLicensesNumberExceededError

    @JvmOverloads
    constructor(message: String? = null, cause: Throwable? = null) : super(message, cause)

}
