/*
 * Provides a callback object for subscription results that does nothing when invoked.
 */
package de.meldalio.tv.vod.backend

internal object SubscriptionNoOpCallback : () -> Unit {
    override fun invoke() = Unit
}
