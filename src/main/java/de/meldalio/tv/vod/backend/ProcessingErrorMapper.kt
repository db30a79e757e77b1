/*
 * Turns a processing failure into a VodError that keeps the original throwable as its cause.
 */
package de.meldalio.tv.vod.backend

import de.meldalio.tv.vod.common.VodError

internal object ProcessingErrorMapper : (Throwable) -> Unit {
    override fun invoke(cause: Throwable) {
        var message = "Error while processing vod response."
        throw VodError(message, cause)
    }
}
