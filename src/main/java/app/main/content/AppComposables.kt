/*
 * Holds composable lambdas that render each layer and the router's root UI. Most layer lambdas
 * read one property from their receiver and pass it to a screen composable imported under an
 * alias. The router lambda wraps its content in root providers tied to the primary navigation
 * holder. Inside, it shows startup dialogs, registers an ON_START cache cleanup and adds key
 * handlers that share the router's history.
 */
package app.main.content

import androidx.compose.runtime.Composable
import androidx.lifecycle.Lifecycle
import app.background.BackgroundLayer
import app.background.renderControls as PageBackground
import app.compose.runtime.ObserveLifecycleEvent
import app.dialog.showDialog as DialogScreen
import app.dialog.DialogService
import app.diagnostic.DiagnosticService
import app.diagnostic.Diagnostics as DiagnosticsScreen
import app.ftu.showFtuWizard
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.NavigationHolders
import app.navigation.layer.LayerScope
import app.navigation.layer.RootProviders
import app.notification.NotificationHost
import app.notification.NotificationLayer
import app.vallabex.ShowUserStateDialog
import app.playback.state.ChannelInputDialog
import app.recordings.CacheRepository
import app.tv.compiler.CheckRuntimeCompilerDialog
import backlight.StarKeysComponent
import app.hiddenmenu.HiddenMenuTrigger
import compose.router.LocationRouteBinder
import de.meldalio.android.compose.intents.MainRouterIntent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.rxCompletable
import optionpanel.Content as OptionPanelScreen
import optionpanel.OptionPanelService
import player.MainPlayerService
import player.mainPlayerScreen
import satisfaction.SatisfactionWizard

internal object AppComposables {
    /**
     * Each layer lambda has a receiver type, so it can run only on an instance of that type; here
     * states comes from the BackgroundLayer receiver.
     */
    val wrapperLayerContent:
        @Composable
        BackgroundLayer.() -> Unit =
        {
            PageBackground(states)
        }
    val pagerLayerContent:
        @Composable
        OptionPanelService.() -> Unit =
        {
            OptionPanelScreen(pendingActions)
        }
    val sheetLayerContent:
        @Composable
        DialogService.() -> Unit =
        {
            DialogScreen(entries)
        }
    val navLayerContent:
        @Composable
        NotificationLayer.() -> Unit =
        {
            NotificationHost(pipeline)
        }
    val overlayLayerContent:
        @Composable
        DiagnosticService.() -> Unit =
        {
            DiagnosticsScreen(items)
        }
    /**
     * Not invoked directly; routerContent passes it as the content of CheckRuntimeCompilerDialog,
     * and its two composables are emitted in the order listed.
     */
    val rootContent:
        @Composable
        () -> Unit =
        { ->
            ShowUserStateDialog()
            SatisfactionWizard()
        }
    /**
     * history and bind() resolve against the LocationRouteBinder receiver, and bind() runs after
     * the dialogs and lifecycle observer but before the history-based input handlers.
     */
    val routerContent:
        @Composable
        LocationRouteBinder<MainRouterIntent>.() -> Unit =
        {
            LayerScope.RootProviders(state = NavigationHolders.primaryHolder, content = {
                RootComposable.handleKeys(history)
                showFtuWizard(parameter = SystemMonitoringParameter())
                CheckRuntimeCompilerDialog(content = rootContent)
                /**
                 * Cleanup on App Start/Resume
                 */
                ObserveLifecycleEvent(event = Lifecycle.Event.ON_START) { _, _ ->
                    rxCompletable(Dispatchers.IO) {
                        // The completable is created and subscribed inside the ON_START callback,
                        // so each start event runs one invalidation on Dispatchers.IO, tagged with
                        // the "appStartOrResume" context.
                        CacheRepository.invalidate(parameter = SystemMonitoringParameter().withContext("appStartOrResume"))
                    }.subscribe()
                }
                bind()
                ChannelInputDialog(history)
                StarKeysComponent.HandleStarKey(history)
                HiddenMenuTrigger(history)
            })
        }
    /**
     * controlStore is read from the MainPlayerService receiver each time this lambda runs.
     */
    val fabLayerContent:
        @Composable
        MainPlayerService.() -> Unit =
        {
            mainPlayerScreen(controlStore)
        }
}
