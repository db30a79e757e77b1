/*
 * Generic MPS failure reported under the MPSError ID; both arguments have defaults, so it can be
 * built with no arguments.
 */
package de.meldalio.tv.mps.common

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError

class MpsException(
    message: String = "MPS Error",
    cause: Throwable? = null,
) : BaseError(
    message,
    cause,
) {
    override val errorID: GlobalErrorIDs = GlobalErrorIDs.MPSError
}
