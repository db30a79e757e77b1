/*
 * Error for an aborted login, with a required message and its own error ID.
 */
package de.meldalio.tv.sam3.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

class Sam3LoginAborted(message: String) : Sam3Error(message) {
    override val errorID = GlobalErrorIDs.Sam3LoginAborted
}
