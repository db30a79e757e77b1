/*
 * Abstract parent for PCON PIN errors: subclasses share this error ID and supply their own
 * response code.
 */
package de.meldalio.tv.sam3.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

abstract class Sam3PconPinError(message: String) : Sam3Error(message) {
    override val errorID = GlobalErrorIDs.Sam3PconPinError
}
