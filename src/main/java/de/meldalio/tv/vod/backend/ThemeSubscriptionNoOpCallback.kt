/*
 * Provides a callback object for theme subscription results that does nothing when invoked.
 */
package de.meldalio.tv.vod.backend

internal object ThemeSubscriptionNoOpCallback : () -> Unit {
    override fun invoke() = Unit
}
