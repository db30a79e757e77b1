/*
 * Open base class for login failures. This class reports the optional lock duration in seconds as
 * its response code, or null, and subclasses may override that code.
 */
package de.meldalio.tv.sam3.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

open class Sam3LoginFailedError(
    message: String,
    val lockedInSeconds: Int? = null
) : Sam3Error(message) {
    override val errorID = GlobalErrorIDs.Sam3LoginFailedError

    override fun getResponseCodeText(): String? = lockedInSeconds?.toString()
}
