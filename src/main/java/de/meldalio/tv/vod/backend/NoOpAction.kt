/*
 * An action that does nothing, for responses that need no post-check.
 */
package de.meldalio.tv.vod.backend

internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
