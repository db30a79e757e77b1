/*
 * Callback that always throws a CTSError for an unknown CTS failure.
 */
package de.meldalio.tv.cts.backend

import de.meldalio.tv.cts.common.CTSError

internal object UnknownErrorThrower : () -> Nothing {
    override fun invoke(): Nothing = throw CTSError("CTS Unknown error")
}
