/*
 * Error ActionHandler.unhandledAction reports to monitoring, replacing the base class's ID with
 * its own.
 */
package de.meldalio.app.tv.extensions.actionMapper

import de.meldalio.annotation.identifier.GlobalErrorIDs

class UnhandledActionError(
    message: String? = null,
    cause: Throwable? = null,
) : FlexActionMapperError(message, cause) {
    override val errorID = GlobalErrorIDs.UnhandledActionError
}
