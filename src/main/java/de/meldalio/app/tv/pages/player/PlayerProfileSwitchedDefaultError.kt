package de.meldalio.app.tv.pages.player

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError

class PlayerProfileSwitchedDefaultError(message: String? = null, cause: Throwable? = null):
    BaseError(message, cause) {

    private val errorID: GlobalErrorIDs = GlobalErrorIDs.PlayerProfileSwitchedDefaultError

    /**
     * Every instance reports the same ID, whatever message and cause are passed.
     */
    override fun getErrorID(): GlobalErrorIDs {
        return errorID
    }
}
