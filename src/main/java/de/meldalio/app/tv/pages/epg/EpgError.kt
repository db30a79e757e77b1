/*
 * Abstract EPG error base that passes message and cause to BaseError and reports
 * GlobalErrorIDs.EpgError.
 */
package de.meldalio.app.tv.pages.epg

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError

abstract class EpgError(message: String?, cause: Throwable?) : BaseError(message, cause) {
    override val errorID = GlobalErrorIDs.EpgError
}
