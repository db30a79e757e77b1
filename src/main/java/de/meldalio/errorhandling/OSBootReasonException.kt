/*
 * A BaseError built from a message only, so its cause stays null.
 */
package de.meldalio.errorhandling

import de.meldalio.annotation.identifier.GlobalErrorIDs

class OSBootReasonException(
    message: String?
): BaseError(message) {
    override val errorID = GlobalErrorIDs.OSBootReasonException
}
