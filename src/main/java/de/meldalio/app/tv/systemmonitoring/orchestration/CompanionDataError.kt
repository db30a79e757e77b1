/*
 * An error for companion data that cannot be parsed, tagged with the CompanionDataError error id
 * and keeping the message and cause it is given.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError

class CompanionDataError(message: String?, cause: Throwable?) : BaseError(message, cause) {

    override val errorID: GlobalErrorIDs = GlobalErrorIDs.CompanionDataError
}
