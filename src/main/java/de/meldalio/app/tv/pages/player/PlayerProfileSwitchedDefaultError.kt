/*
 * Defines a BaseError subclass that adds only a fixed error identifier, taking an optional message
 * and cause.
 */
package de.meldalio.app.tv.pages.player

import app.codeid.ErrorId
import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError

class PlayerProfileSwitchedDefaultError(message: String? = null, cause: Throwable? = null):
    BaseError(message, cause) {

    /**
     * Every instance reports this same identifier, whatever message or cause it carries.
     */
    override val errorID: ErrorId = GlobalErrorIDs.PlayerProfileSwitchedDefaultError
}
