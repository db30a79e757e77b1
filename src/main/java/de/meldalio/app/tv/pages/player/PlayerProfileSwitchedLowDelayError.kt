package de.meldalio.app.tv.pages.player

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError

class PlayerProfileSwitchedLowDelayError(message: String? = null, cause: Throwable? = null):
    BaseError(message, cause) {

    private val errorID: GlobalErrorIDs = GlobalErrorIDs.PlayerProfileSwitchedLowDelayError

    /**
     * This fixed ID is the only thing that tells this error apart from the otherwise identical
     * default-profile error.
     */
    override fun getErrorID(): GlobalErrorIDs {
        return errorID
    }
}
