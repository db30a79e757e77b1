/*
 * For every Unit item, disposes the held subscription and emits false; ChannelEventStreamMapper
 * uses it to end its notification stream.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Function

internal class DisposeOnEventMapper(private val disposable: Disposable) : Function<Unit, Boolean> {
    private fun disposeAndReturnFalse(u: Unit): Boolean {
        disposable.dispose()
        return false
    }

    override fun apply(u: Unit) = disposeAndReturnFalse(u)
}
