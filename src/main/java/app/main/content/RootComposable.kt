/*
 * Builds the app's root Compose tree. content wraps a caller's screen in the theme, a
 * locale-adjusted context, storage, UI tagging and accessibility locals, then places the player,
 * background, default, option panel, dialog, notification and diagnostic layers inside a root
 * layer scope, ordered by their z values. handleKeys installs global remote-key bindings that
 * start router intents. Its back and exit paths close the activity only when the router reports
 * the intent unhandled. observeLifecycle forwards activity start and stop to visibility listeners,
 * and requestFocus gives focus to the root view.
 */
package app.main.content

import androidx.compose.foundation.LocalIndication
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.activity.MainNavigation
import app.background.BackgroundLayer
import app.compose.runtime.ObserveAccessibilityState
import app.compose.runtime.ObserveLifecycleEvent
import app.coroutines.launchOnMain
import app.diagnostic.DiagnosticService
import app.dialog.ConfirmMessage as ClosePositiveKind
import app.dialog.DialogService as DialogLayerService
import app.dialog.createDialogService
import app.dialog.showMessage
import app.download.DownloadComponents
import globalerror.show as GlobalErrorScreen
import app.guestmode.GuestModeScreen
import app.flashing.FlashingIndication as AppIndication
import app.navigation.NavigationHolders
import app.main.R
import app.main.mainLayerConfig
import app.navigation.layer.RootProviders as ConfiguredLayers
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.Key as KeyWithLongPress
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.navigation.layer.FocusRegistry as RootComponent
import app.navigation.layer.RootContent
import app.navigation.layer.renderDefaultLayer
import app.navigation.layer.renderLayer
import app.notification.NotificationLayer
import optionpanel.OptionPanelService
import player.MainPlayerService
import valraren.defaultComponent as LocalUITagging
import valraren.UITaggingComponent as UITaggingData
import app.storage.AndroidStorage as SettingsStore
import app.settings2.ConfigurationDt as AccessibilityConfig
import app.settings2.defaultConfig as LocalAccessibilityConfig
import settings.storage as LocalStorageHolder
import app.visibility.listeners.ConnectivityVisibilityListener
import app.visibility.listeners.DeviceVisibilityListener
import app.visibility.listeners.PlaybackVisibilityListener
import app.visibility.listeners.SessionVisibilityListener
import app.visibility.rememberVisibilityCallback
import app.window.LocalActivity
import compose.router.RouterComponent as History
import compose.router.RouterHost
import de.meldalio.android.compose.intents.EpgPageIntent
import de.meldalio.android.compose.intents.HomePageIntent
import de.meldalio.android.compose.intents.LiveTVPlayerPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.SearchIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.router.BaseIntentPriority
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendPageLifecycle
import de.meldalio.systemmonitoring.sendStreamPlaybackStart
import tv.theme.ProvideTheme
import java.util.Locale
import android.content.res.Configuration
import app.main.content.FeatureFlags as BuildConfig

interface RootComposable {
    companion object {
        @Composable
        fun mainBackground() {
            // Hosts the main router's route state with the shared router content; unlike content,
            // it supplies no layers or locals around the screen.
            RouterHost(routerState = NavigationHolders.mainRouterRoute, content = AppComposables.routerContent)
        }

        @Composable
        private fun observeLifecycle() {
            // Combines the session, playback, connectivity and device listeners into one callback
            // that takes a visible flag.
            val visibilityCallback = rememberVisibilityCallback {
                listOf(
                    SessionVisibilityListener.create(),
                    PlaybackVisibilityListener.create(),
                    ConnectivityVisibilityListener.create(),
                    DeviceVisibilityListener.create(),
                )
            }
            // Keyed on visibilityCallback, so a new lambda is built only when the combined
            // callback changes; ON_START is forwarded as true, ON_STOP as false, and every other
            // event is ignored.
            val lifecycleCallback = remember(visibilityCallback) {
                { _: LifecycleOwner, event: Lifecycle.Event ->
                    when (event) {
                        Lifecycle.Event.ON_START -> visibilityCallback(true)
                        Lifecycle.Event.ON_STOP -> visibilityCallback(false)
                        else -> Unit
                    }
                }
            }

            ObserveLifecycleEvent(onEvent = lifecycleCallback)
        }

        @Composable
        private fun requestFocus() {
            val view = LocalView.current
            // Keyed on Unit, the effect runs once when requestFocus enters composition and not on
            // recomposition; the empty onDispose leaves focus unchanged when it leaves.
            DisposableEffect(Unit) {
                view.requestFocusFromTouch()
                onDispose {
                }
            }
        }

        @Composable
        internal fun handleKeys(history: History<MainRouterIntent>) {
            val rootComponent = LocalRootComponent.current
            val activity = LocalActivity.current

            // The strings are read here during composition because handleAppBack runs later inside
            // a coroutine, where the composable stringResource cannot be called.
            val exitTitle = stringResource(R.string.exitTitle)
            val exitBody = stringResource(R.string.exitBody)
            // The first handler goes through handleAppBack, which tries a backward step and may
            // ask for confirmation; the second goes through handleAppExit, which tries an Exit
            // intent and finishes without asking.
            LayerScope.KeyWithLongPress(
                KeyFilter(KeyCodeConfig.BACK_KEY),
                { handleAppBack(rootComponent, { activity.finish() }, history, exitTitle, exitBody) },
                { handleAppExit({ activity.finish() }, history) },
            )
            // Starts an Exit intent at default priority and returns true without waiting for the
            // router's result.
            LayerScope.Key(KeyFilter(KeyCodeConfig.EXIT_KEY)) {
                history.startIntentAsync(type = BaseIntentType.Exit)
                true
            }
            // The first and third handlers both open the guide page; the middle handler is empty.
            // The search key below follows the same pattern.
            LayerScope.KeyWithLongPress(
                KeyFilter(KeyCodeConfig.GUIDE_KEY),
                { history.startIntentAsync(EpgPageIntent()) },
                { },
                { history.startIntentAsync(EpgPageIntent()) },
            )
            LayerScope.KeyWithLongPress(
                KeyFilter(KeyCodeConfig.SEARCH_KEY),
                { history.startIntentAsync(SearchIntent.create()) },
                { },
                { history.startIntentAsync(SearchIntent.create()) },
            )
            // Live, channel down and channel up share one handler: the monitoring event records
            // which key was pressed by its virtual key name, and then the live TV player intent
            // starts.
            LayerScope.Key(KeyFilter(listOf(KeyCodeConfig.LIVE_KEY, KeyCodeConfig.CHANNEL_DOWN_KEY, KeyCodeConfig.CHANNEL_UP_KEY))) {
                SystemMonitoringEvents.sendStreamPlaybackStart(
                    SystemMonitoring.StartStreamPlaybackEventSubType.KEY_PRESS,
                    SystemMonitoring.StartStreamPlaybackEventContext.KEY,
                    additionalData = listOf(it.virtualKey.name)
                )
                history.startIntentAsync(LiveTVPlayerPageIntent())
                true
            }
            LayerScope.Key(KeyFilter(KeyCodeConfig.OFFLINEMODE_KEY)) {
                // Unlike the exit key, this Exit intent is sent with High priority.
                history.startIntentAsync(type = BaseIntentType.Exit, priority = BaseIntentPriority.High)
                true
            }
            LayerScope.Key(KeyFilter(KeyCodeConfig.MAGENTA_KEY)) {
                // The home page intent gets a list of three menu ids and is started with type
                // Exit; the all-apps key below does the same with the single id "apps".
                history.startIntentAsync(
                    HomePageIntent(menuId = listOf("garbelor+", "magenta tv+", "megathek"), itemType = SystemMonitoring.PageLifecycleItemType.MagentaKey),
                    type = BaseIntentType.Exit
                )
                true
            }
            LayerScope.Key(KeyFilter(KeyCodeConfig.ALL_APPS_KEY)) {
                history.startIntentAsync(
                    HomePageIntent(menuId = "apps", itemType = SystemMonitoring.PageLifecycleItemType.AllAppsKey),
                    type = BaseIntentType.Exit
                )
                true
            }
        }

        @Composable
        private fun playerLayer() {
            val context = LocalContext.current
            val storage = LocalStorageHolder.current
            val activity = LocalActivity.current
            // Without keys, remember runs this once while playerLayer stays composed. With the
            // download flag on, the download manager is created, resumeDownloads is called a
            // single time, and DownloadComponents is passed on. With the flag off, the player
            // service gets null.
            val downloadComponents = remember {
                if (BuildConfig.enableDownloadManager) {
                    DownloadComponents.createDownloadManager(context).resumeDownloads()
                    DownloadComponents
                } else {
                    null
                }
            }
            // A z value of -100 places the player below every other layer in content, including
            // the background at -30.
            LayerScope.renderLayer("mainPlayerLayer", -100, {
                MainPlayerService(
                    it,
                    context,
                    storage,
                    MainNavigation(activity),
                    downloadComponents,
                )
            }, AppComposables.fabLayerContent)
        }

        @Suppress("LongMethod")
        @Composable
        fun content(content: @Composable () -> Unit) {
            val context = LocalContext.current

            // Read once; a null theme name falls back to "default".
            val theme = remember { SettingsStore.instance.themeName ?: "default" }
            // When a locale tag is stored, a copy of the current configuration gets that locale
            // and a derived context is built from it. For example, "de-DE" gives a context whose
            // resources resolve German strings. With no stored locale, the original context is
            // used. Keyed on context.
            val localeContext = remember(context) {
                SettingsStore.instance.locale?.let { locale ->
                    val config = Configuration(context.resources.configuration)
                    config.setLocale(Locale.forLanguageTag(locale))
                    context.createConfigurationContext(config)
                } ?: context
            }
            // Created from the first localeContext; since remember has no key, a later context
            // change does not recreate it.
            val localStorage = remember { SettingsStore.create(localeContext) }
            // The three element callbacks each send a page lifecycle event with reason click,
            // focus or lost focus, passing the event's own correlationId. The other arguments are
            // an empty list, default page data, false and no-op lambdas.
            val valraRen = remember {
                UITaggingData(
                    emptyList(),
                    SystemMonitoring.PageLifecycleData(),
                    false,
                    { SystemMonitoringEvents.sendPageLifecycle(it, SystemMonitoring.PageLifecycleReason.ClickElement, it.correlationId) },
                    { SystemMonitoringEvents.sendPageLifecycle(it, SystemMonitoring.PageLifecycleReason.FocusElement, it.correlationId) },
                    { SystemMonitoringEvents.sendPageLifecycle(it, SystemMonitoring.PageLifecycleReason.LostFocus, it.correlationId) },
                    { { } },
                    { },
                )
            }
            // Starting state: touch mode is on if either the touch mode flag or the test
            // environment flag is set, and TalkBack is on only in the test environment.
            val a11y = remember {
                mutableStateOf(
                    AccessibilityConfig(
                        enableTouchMode = BuildConfig.enableTouchMode || BuildConfig.enableTestEnvironment,
                        enableTalkBack = BuildConfig.enableTestEnvironment
                    )
                )
            }
            // In the test environment, no accessibility observer is installed, so the starting
            // state above is kept.
            if (!BuildConfig.enableTestEnvironment) {
                // A true flag turns touch mode and TalkBack on. A false flag turns TalkBack off
                // and returns touch mode to the build flag. For example, with enableTouchMode
                // false, true then false gives touch mode on, then off.
                val touchModeCallback = remember {
                    { flag: Boolean ->
                        a11y.value = a11y.value.copy(
                            enableTouchMode = if (flag) true else BuildConfig.enableTouchMode,
                            enableTalkBack = flag
                        )
                    }
                }
                ObserveAccessibilityState(effect = touchModeCallback)
            }
            ProvideTheme(theme) {
                // localeContext replaces LocalContext, so the layers and the caller's content
                // resolve resources with the stored locale. Reading a11y.value here makes an
                // accessibility change recompose this provider.
                CompositionLocalProvider(
                    LocalContext provides localeContext,
                    LocalIndication provides AppIndication,
                    LocalStorageHolder provides localStorage,
                    LocalUITagging provides valraRen,
                    LocalAccessibilityConfig provides a11y.value,
                ) {
                    LayerScope.RootContent {
                        // Layers are declared in this order but stacked by z value: player -100,
                        // background -30, the default layer holding content, option panel 50,
                        // dialogs from 100 upward, notifications 200 and diagnostics 300.
                        LayerScope.ConfiguredLayers(mainLayerConfig) {
                            observeLifecycle()
                            playerLayer()
                            GlobalErrorScreen()
                            GuestModeScreen()
                            LayerScope.renderLayer("backgroundLayer", -30, { BackgroundLayer(it) }, AppComposables.wrapperLayerContent)
                            LayerScope.renderDefaultLayer { content() }
                            LayerScope.renderLayer("optionPanelLayer", 50, { OptionPanelService(it) }, AppComposables.pagerLayerContent)
                            // each dialog layer is stacked 10 above the previous one
                            DialogLayer.entries.forEachIndexed { index, layer ->
                                LayerScope.renderLayer(layer.id, index * 10 + 100, { DialogLayerService(it) }, AppComposables.sheetLayerContent)
                            }
                            // Dialog layers take 100, 110, 120 and so on by entry index, so
                            // notifications at 200 stay above them while there are at most ten
                            // DialogLayer entries; an eleventh, at index 10, would also land on
                            // 200.
                            LayerScope.renderLayer("notificationLayer", 200, { NotificationLayer(it) }, AppComposables.navLayerContent)
                            LayerScope.renderLayer("diagnosticLayer", 300, { DiagnosticService(it) }, AppComposables.overlayLayerContent)
                        }
                    }
                }
            }
            // Called after the layer tree is declared, so the root view's focus request sits
            // alongside the composed layers.
            requestFocus()
        }

        private fun handleAppBack(
            rootComponent: RootComponent,
            back: () -> Unit,
            history: History<MainRouterIntent>,
            dialogTitle: String,
            dialogBody: String,
        ) {
            // Runs inside launchOnMain, and the exit dialog is considered only after startIntent
            // has returned the router's answer.
            launchOnMain {
                // first check if event is handled by the router
                val isHandled = history.startIntent(type = BaseIntentType.Backward)
                // The confirmation appears on the first dialog layer only when the router did not
                // handle the backward step and the disableExitHandling flag is off.
                if (!isHandled && !BuildConfig.disableExitHandling) {
                    rootComponent.createDialogService(DialogLayer.Layer1).showMessage(dialogTitle, dialogBody)
                        .doOnNext {
                            // Only a ClosePositiveKind result finishes the activity; any other
                            // close result leaves the app open.
                            if (it is ClosePositiveKind) {
                                back()
                            }
                        }
                        .subscribe()
                }
            }
        }

        /**
         * Unlike handleAppBack, an unhandled Exit intent calls back directly with no confirmation
         * dialog; disableExitHandling suppresses finishing in both handlers.
         */
        private fun handleAppExit(back: () -> Unit, history: History<MainRouterIntent>) {
            launchOnMain {
                val isHandled = history.startIntent(type = BaseIntentType.Exit)
                if (!isHandled && !BuildConfig.disableExitHandling) {
                    back()
                }
            }
        }
    }
}
