/*
 * An abstract base for instrumentation errors. Each subclass here overrides errorID; otherwise the
 * generic InstrumentationServiceError id is reported.
 */
package de.meldalio.app.tv.services

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError

abstract class InstrumentationServiceError(message: String?, cause: Throwable?) :
    BaseError(message, cause) {
    override val errorID: GlobalErrorIDs
        get() = GlobalErrorIDs.InstrumentationServiceError
}
