/*
 * Decides whether leaving the channel settings may go ahead. run() skips all checks when disabled
 * or already leaving. Otherwise it sets isLeaving to block re-entry and reloads the channel list
 * to compare its timestamp with lastUpdated. A changed list first needs the user's approval in a
 * changes dialog, and declining keeps the user on the screen. An approved or unchanged list leads
 * to a save dialog, whose first passing event feeds SaveChannelsFunction. The Boolean that
 * SaveChannelsFunction's stream yields becomes stay. On every path that completes, storeSignal
 * fires and isLeaving is set to the returned value.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import io.reactivex.rxjava3.subjects.PublishSubject
import android.content.Context
import app.channel.ui.ChannelItem
import app.monitoring.context.SystemMonitoringParameter as ChannelSource
import de.meldalio.android.compose.services.dialog.DialogLayer
import app.dialog.CancelMessage as CancelEvent
import app.dialog.ConfirmMessage as ConfirmEvent
import app.dialog.DialogButton
import app.dialog.createDialogService as dialogPresenter
import dialogcontent.DialogContents
import app.overlay.OverlayDialogModel2 as MessageDialogModel
import java.time.ZonedDateTime
import res.Icons
import res.Strings
import app.rx.extensions.awaitFirst
import app.rx.extensions.logEvents
import app.navigation.layer.FocusRegistry as ServiceRegistry
import app.text.getString as resolveString

/**
 * Leave function continuation.
 */
internal class LeaveFunctionContinuation(
    private val isEnabled: MutableState<Boolean>,
    private val isLeaving: MutableState<Boolean>,
    private val monitoringParameter: ChannelSource,
    private val lastUpdated: State<ZonedDateTime>,
    private val focusRegistry: ServiceRegistry,
    private val context: Context,
    private val storeSignal: PublishSubject<Unit>,
    private val channelItems: MutableState<List<ChannelItem>?>,
) {
    /**
     * Runs the leave check, notifies [storeSignal] and updates [isLeaving].
     *
     * @return the new value of [isLeaving]
     */
    public suspend fun run(): Boolean {
        // When disabled or already leaving, stay is false, so run returns true and leaves
        // isLeaving true without showing any dialog.
        val stay = if (!isEnabled.value || isLeaving.value) {
            false
        } else {
            // Set before the suspending calls below, so a second run started in the meantime takes
            // the early branch instead of opening another dialog.
            isLeaving.value = true

            // reload the channel list
            val latest = ChannelManagementComponent.channelUpdates(monitoringParameter).awaitFirst()
            // A matching timestamp means the reloaded list is the one already shown, so the
            // changes dialog is skipped.
            val confirmed = if (latest.first == lastUpdated.value) {
                true
            } else {
                // the channel list was updated in the meantime, ask the user
                dialogPresenter(focusRegistry, DialogLayer.Layer1)
                    .show(
                        DialogContents.changesContent(),
                        MessageDialogModel(
                            resolveString(context, Strings.changesTitle),
                            resolveString(context, Strings.changesMessage),
                            buttons = listOf(
                                DialogButton(
                                    "ok",
                                    resolveString(context, Strings.ok),
                                    ConfirmEvent::class,
                                    Icons.ok,
                                    true
                                ),
                                DialogButton(
                                    "cancel",
                                    resolveString(context, Strings.cancel),
                                    CancelEvent::class,
                                    Icons.cancel
                                )
                            )
                        )
                    )
                    .filter(ChangesDialogFilter)
                    .map(ChangesDialogResultMapper)
                    .awaitFirst(false)
            }
            // A declined changes dialog sets stay to true, so run returns false and resets
            // isLeaving, which lets a later run check again.
            if (!confirmed) {
                true
            } else {
                // Because of take(1), only the first event passing SaveDialogFilter reaches
                // SaveChannelsFunction, and the first value that function's stream emits decides
                // whether to stay.
                val model = MessageDialogModel(
                    resolveString(context, Strings.saveTitle),
                    resolveString(context, Strings.saveMessage),
                    buttons = listOf(
                        DialogButton(
                            "ok",
                            resolveString(context, Strings.ok),
                            ConfirmEvent::class,
                            Icons.ok,
                            true
                        ),
                        DialogButton(
                            "cancel",
                            resolveString(context, Strings.cancel),
                            CancelEvent::class,
                            Icons.cancel
                        )
                    )
                )
                // ask the user and save the channels on confirmation
                dialogPresenter(focusRegistry, DialogLayer.Layer1)
                    .show(DialogContents.saveContent(), model)
                    .filter(SaveDialogFilter)
                    .take(1L)
                    .switchMap(SaveChannelsFunction(context, focusRegistry, channelItems, monitoringParameter))
                    .logEvents(ChannelManagementComponent.logTag())
                    .awaitFirst()
            }
        }
        // Fires on every path that finishes without an exception, including the early branch and a
        // declined changes dialog.
        storeSignal.onNext(Unit)
        // isLeaving always ends equal to the return value: true sends later calls to the early
        // branch, and false re-enables the full check.
        isLeaving.value = !stay
        return !stay
    }
}
