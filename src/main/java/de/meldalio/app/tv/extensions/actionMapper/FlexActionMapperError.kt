/*
 * Common base for this package's errors, tagged with the shared FlexActionMapperError global ID
 * unless a subclass overrides it.
 */
package de.meldalio.app.tv.extensions.actionMapper

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError

abstract class FlexActionMapperError(
    message: String? = null,
    cause: Throwable? = null,
) : BaseError(message, cause) {
    override val errorID = GlobalErrorIDs.FlexActionMapperError
}
