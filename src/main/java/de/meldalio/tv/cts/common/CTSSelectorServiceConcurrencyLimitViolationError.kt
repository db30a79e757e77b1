package de.meldalio.tv.cts.common

import app.codeid.ErrorId
import de.meldalio.annotation.identifier.GlobalErrorIDs

/**
 * Thrown when a concurrency limit error appears from selector service.
 */
class CTSSelectorServiceConcurrencyLimitViolationError(message: String) : CTSError(message) {

    /**
     * Overridden so this error reports its own ID, not the generic CTSError one.
     */
    override val errorID: ErrorId = GlobalErrorIDs.CTSSelectorServiceConcurrencyLimitViolationError
}
