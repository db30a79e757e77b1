/*
 * Abstract base that passes message and cause to BaseError and sets errorID to
 * GlobalErrorIDs.DETError.
 */
package de.meldalio.tv.det.common

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError

abstract class DETError(message: String?, cause: Throwable?) : BaseError(message, cause) {
    override val errorID: GlobalErrorIDs = GlobalErrorIDs.DETError
}
