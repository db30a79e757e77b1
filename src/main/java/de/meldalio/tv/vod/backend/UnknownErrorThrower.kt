/*
 * Always throws a VodError with a fixed message, so invoke never returns.
 */
package de.meldalio.tv.vod.backend

import de.meldalio.tv.vod.common.VodError

internal object UnknownErrorThrower : () -> Nothing {
    override fun invoke(): Nothing {
        var message = "VoD Unknown error"
        throw VodError(message)
    }
}
