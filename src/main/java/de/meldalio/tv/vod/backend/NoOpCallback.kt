/*
 * Provides a callback object whose invocation does nothing and returns Unit.
 */
package de.meldalio.tv.vod.backend

internal object NoOpCallback : () -> Unit {
    override fun invoke() = Unit
}
