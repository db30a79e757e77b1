/*
 * Turns a dialog result into a stream of Boolean flags: a confirmation starts a channel-event
 * fetch while a reloading notification with an animated dot row is shown, and any other result
 * yields a single true. The notification and the 500 ms ticker are merged into one subscription.
 * That subscription is disposed when the fetch emits its first event or terminates.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import android.content.Context
import androidx.compose.runtime.MutableState
import app.channel.ui.ChannelItem
import app.dialog.ConfirmMessage
import app.dialog.DialogResult
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import app.notification.NotificationModelImpl
import notification.notificationLayer
import resources.R
import rx.voidify
import app.text.getString
import java.util.concurrent.TimeUnit

internal class ChannelEventStreamMapper(
    private val context: Context,
    private val focusRegistry: FocusRegistry,
    private val channels: MutableState<List<ChannelItem>?>,
    private val monitoring: SystemMonitoringParameter
) : Function<DialogResult, ObservableSource<Boolean>> {
    private fun buildEventStream(result: DialogResult): ObservableSource<Boolean> =
        if (result is ConfirmMessage) {
            val notification = NotificationModelImpl(getString(context, R.string.settings_recordings_channelmgmt_reloading_channels), timeout = Long.MAX_VALUE)
            val reloadingNotification = notificationLayer(focusRegistry).show(notification)

            // Ticks every 500 ms, starting after 500 ms; each tick rewrites the notification text
            // through ElapsedTimeConsumer.
            val elapsedAnimation = Observable
                .interval(500, 500, TimeUnit.MILLISECONDS)
                .doOnNext(ElapsedTimeConsumer(notification, context))

            // This subscription starts while apply runs, not when the returned stream is
            // subscribed. The fetch's first event is mapped to false and disposes it, and
            // doFinally disposes it again on completion, error or unsubscription.
            Observable.merge(reloadingNotification, elapsedAnimation.voidify())
                .subscribe()
                .let { disposable ->
                    ChannelManagementComponent.fetchChannelEvents(channels = channels.value.orEmpty(), monitoring = monitoring)
                        .map(DisposeOnEventMapper(disposable))
                        .doFinally { disposable.dispose() }
                }
        } else {
            // Results other than ConfirmMessage emit true at once and start no fetch.
            Observable.just(true)
        }

    override fun apply(result: DialogResult) = buildEventStream(result)
}
