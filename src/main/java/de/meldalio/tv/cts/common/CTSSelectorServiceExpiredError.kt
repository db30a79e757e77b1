package de.meldalio.tv.cts.common

import app.codeid.ErrorId
import de.meldalio.annotation.identifier.GlobalErrorIDs

/**
 * Thrown when an expired error appears from selector service.
 */
class CTSSelectorServiceExpiredError(message: String) : CTSError(message) {

    /**
     * Overridden so this error reports its own ID, not the CTSError one.
     */
    override val errorID: ErrorId = GlobalErrorIDs.CTSSelectorServiceExpiredError
}
