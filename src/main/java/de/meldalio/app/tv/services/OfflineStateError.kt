/*
 * An error for the offline state. A nullable message must be passed explicitly, and BaseError
 * receives no cause.
 */
package de.meldalio.app.tv.services

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError

class OfflineStateError(message: String?) : BaseError(message) {
    override val errorID: GlobalErrorIDs
        get() = GlobalErrorIDs.OfflineStateError
}
