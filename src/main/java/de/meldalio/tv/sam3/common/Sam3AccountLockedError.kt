/*
 * A login-failed error for a locked account whose response code is "FF" when the lock came from a
 * PIN, and otherwise the lock duration in seconds.
 */
package de.meldalio.tv.sam3.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

class Sam3AccountLockedError(
    message: String,
    lockedInSeconds: Int? = null,
    val lockedByPin: Boolean? = null
) : Sam3LoginFailedError(message, lockedInSeconds) {
    override val errorID = GlobalErrorIDs.Sam3AccountLockedError

    /**
     * False and null both fall through to the inherited lockedInSeconds, which yields null when no
     * duration was given.
     */
    override fun getResponseCodeText(): String? = when (lockedByPin) {
            true -> "FF"
            else -> lockedInSeconds?.toString()
        }
}
