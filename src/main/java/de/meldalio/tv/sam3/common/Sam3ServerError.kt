/*
 * Server error that must be given a cause argument, which may be null, and passes it to the base
 * class.
 */
package de.meldalio.tv.sam3.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

class Sam3ServerError(message: String, cause: Throwable?) : Sam3Error(message, cause) {
    override val errorID = GlobalErrorIDs.Sam3ServerError
}
