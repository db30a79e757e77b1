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
import app.dialog.ClosePositiveKind
import app.dialog.DialogLayerService
import app.dialog.dialogHost
import app.dialog.showConfirmDialog
import app.download.DownloadComponents
import globalerror.GlobalErrorScreen
import app.guestmode.GuestModeScreen
import app.indication.AppIndication
import compose.router.NullHistoryProvider
import app.main.R
import app.main.mainLayerConfig
import app.navigation.layer.ConfiguredLayers
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.KeyWithLongPress
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.navigation.layer.RootComponent
import app.navigation.layer.RootContent
import app.navigation.layer.renderDefaultLayer
import app.navigation.layer.renderLayer
import app.notification.NotificationLayer
import optionpanel.OptionPanelService
import player.MainPlayerService
import app.valraren.LocalUITagging
import valraren.UITaggingData
import settings.SettingsStore
import app.settings2.AccessibilityConfig
import app.settings2.LocalAccessibilityConfig
import settings.LocalStorageHolder
import app.visibility.listeners.ConnectivityVisibilityListener
import app.visibility.listeners.DeviceVisibilityListener
import app.visibility.listeners.PlaybackVisibilityListener
import app.visibility.listeners.SessionVisibilityListener
import app.visibility.rememberVisibilityCallback
import app.window.LocalActivity
import compose.router.History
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

interface RootComposable {
    companion object {
        @Composable
        fun mainBackground() {
            RouterHost(router = NullHistoryProvider, content = { it.Content() })
        }

        @Composable
        private fun observeLifecycle() {
            val visibilityCallback = rememberVisibilityCallback {
                listOf(
                    SessionVisibilityListener.create(),
                    PlaybackVisibilityListener.create(),
                    ConnectivityVisibilityListener.create(),
                    DeviceVisibilityListener.create(),
                )
            }
            // Keyed on visibilityCallback, so a new callback also yields a new lifecycle lambda.
            val lifecycleCallback = remember(visibilityCallback) {
                { _: LifecycleOwner, event: Lifecycle.Event ->
                    when (event) {
                        // Only start and stop change visibility. All other lifecycle events are
                        // ignored.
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
            // Runs once when this enters composition. onDispose has nothing to undo.
            DisposableEffect(Unit) {
                view.requestFocusFromTouch()
                onDispose {
                }
            }
        }

        @Composable
        private fun handleKeys(history: History<MainRouterIntent>) {
            val rootComponent = LocalRootComponent.current
            val activity = LocalActivity.current

            // The strings are resolved here during composition because the key handlers run
            // outside it, where stringResource cannot be called.
            val exitTitle = stringResource(R.string.exitTitle)
            val exitBody = stringResource(R.string.exitBody)
            // A short press goes through handleAppBack with its confirm dialog, and a long press
            // goes through handleAppExit.
            LayerScope.KeyWithLongPress(
                KeyFilter(KeyCodeConfig.BACK_KEY),
                { handleAppBack(rootComponent, { activity.finish() }, history, exitTitle, exitBody) },
                { handleAppExit({ activity.finish() }, history) },
            )
            LayerScope.Key(KeyFilter(KeyCodeConfig.EXIT_KEY)) {
                history.startIntent(type = BaseIntentType.Exit)
                true
            }
            // The second callback is empty, so that event does nothing for the guide key. The
            // other two both open the EPG.
            LayerScope.KeyWithLongPress(
                KeyFilter(KeyCodeConfig.GUIDE_KEY),
                { history.startIntent(EpgPageIntent()) },
                { },
                { history.startIntent(EpgPageIntent()) },
            )
            LayerScope.KeyWithLongPress(
                KeyFilter(KeyCodeConfig.SEARCH_KEY),
                { history.startIntent(SearchIntent.create()) },
                { },
                { history.startIntent(SearchIntent.create()) },
            )
            // One handler covers three keys. The monitoring event records which key was pressed
            // before the player intent starts.
            LayerScope.Key(KeyFilter(listOf(KeyCodeConfig.LIVE_KEY, KeyCodeConfig.CHANNEL_DOWN_KEY, KeyCodeConfig.CHANNEL_UP_KEY))) {
                SystemMonitoringEvents.sendStreamPlaybackStart(
                    SystemMonitoring.StartStreamPlaybackEventSubType.KEY_PRESS,
                    SystemMonitoring.StartStreamPlaybackEventContext.KEY,
                    additionalData = listOf(it.keyConfig.name)
                )
                history.startIntent(LiveTVPlayerPageIntent())
                true
            }
            LayerScope.Key(KeyFilter(KeyCodeConfig.OFFLINEMODE_KEY)) {
                // Unlike the plain exit key, this exit intent is raised with high priority.
                history.startIntent(type = BaseIntentType.Exit, priority = BaseIntentPriority.High)
                true
            }
            LayerScope.Key(KeyFilter(KeyCodeConfig.MAGENTA_KEY)) {
                history.startIntent(
                    HomePageIntent(fromId = listOf("garbelor+", "magenta tv+", "megathek"), item_type = SystemMonitoring.PageLifecycleItemType.MagentaKey),
                    type = BaseIntentType.Exit
                )
                true
            }
            LayerScope.Key(KeyFilter(KeyCodeConfig.ALL_APPS_KEY)) {
                history.startIntent(
                    HomePageIntent(fromId = "apps", item_type = SystemMonitoring.PageLifecycleItemType.AllAppsKey),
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
            // Download components are created and started only once, and only when the build
            // enables them. Otherwise MainPlayerService receives null.
            val downloadComponents = remember {
                if (BuildConfig.enableDownloadManager) {
                    DownloadComponents.create(context).start()
                    DownloadComponents
                } else {
                    null
                }
            }
            // At -100 this is the lowest z value of all the layers set up in content.
            LayerScope.renderLayer("mainPlayerLayer", -100, {
                MainPlayerService(
                    it,
                    context,
                    storage,
                    MainNavigation(activity),
                    downloadComponents,
                )
            }) { it.Content() }
        }

        @Suppress("LongMethod")
        @Composable
        fun content(content: @Composable () -> Unit) {
            val context = LocalContext.current

            // The theme is read once per composition, so a later theme change in SettingsStore is
            // not picked up here.
            val theme = remember { SettingsStore.current().theme }
            // Keyed on context, so a new context builds a new localized one. A null locale keeps
            // the original context, and a tag such as "de-DE" goes through Locale.forLanguageTag.
            val localeContext = remember(context) {
                SettingsStore.current().locale?.let { locale ->
                    val config = context.resources.configuration
                    config.setLocale(Locale.forLanguageTag(locale))
                    context.createConfigurationContext(config)
                } ?: context
            }
            // Storage is built from the localized context, not the original one.
            val localStorage = remember { SettingsStore.create(localeContext) }
            val valraRen = remember {
                UITaggingData(
                    emptyList(),
                    SystemMonitoring.PageElement(),
                    false,
                    { SystemMonitoringEvents.sendPageLifecycle(it, SystemMonitoring.PageLifecycleReason.ClickElement, it.pageId) },
                    { SystemMonitoringEvents.sendPageLifecycle(it, SystemMonitoring.PageLifecycleReason.FocusElement, it.pageId) },
                    { SystemMonitoringEvents.sendPageLifecycle(it, SystemMonitoring.PageLifecycleReason.LostFocus, it.pageId) },
                    { { } },
                    { },
                )
            }
            val a11y = remember {
                mutableStateOf(
                    AccessibilityConfig(
                        touchMode = BuildConfig.enableTouchMode || BuildConfig.enableTestEnvironment,
                        testMode = BuildConfig.enableTestEnvironment
                    )
                )
            }
            // In a test environment both flags are already fixed to true, so the observer is never
            // registered there. The condition is a build constant, so this composable call never
            // appears or vanishes at runtime.
            if (!BuildConfig.enableTestEnvironment) {
                val touchModeCallback = remember {
                    { flag: Boolean ->
                        a11y.value = a11y.value.copy(
                            touchMode = if (flag) true else BuildConfig.enableTouchMode,
                            testMode = flag
                        )
                    }
                }
                ObserveAccessibilityState(onChange = touchModeCallback)
            }
            ProvideTheme(theme) {
                CompositionLocalProvider(
                    LocalContext provides localeContext,
                    LocalIndication provides AppIndication,
                    LocalStorageHolder provides localStorage,
                    LocalUITagging provides valraRen,
                    LocalAccessibilityConfig provides a11y.value,
                ) {
                    LayerScope.RootContent {
                        LayerScope.ConfiguredLayers(mainLayerConfig) {
                            observeLifecycle()
                            playerLayer()
                            GlobalErrorScreen()
                            GuestModeScreen()
                            LayerScope.renderLayer("backgroundLayer", -30, { BackgroundLayer(it) }) { it.Content() }
                            LayerScope.renderDefaultLayer { content() }
                            LayerScope.renderLayer("optionPanelLayer", 50, { OptionPanelService(it) }) { it.Content() }
                            // each dialog layer is stacked 10 above the previous one
                            DialogLayer.entries.forEachIndexed { index, layer ->
                                LayerScope.renderLayer(layer.layerName, index * 10 + 100, { DialogLayerService(it) }) { it.Content() }
                            }
                            // Dialog layers take z values 100, 110, 120 and so on, so they stay
                            // below this 200 only while DialogLayer has at most ten entries; an
                            // eleventh would tie at 200.
                            LayerScope.renderLayer("notificationLayer", 200, { NotificationLayer(it) }) { it.Content() }
                            LayerScope.renderLayer("diagnosticLayer", 300, { DiagnosticService(it) }) { it.Content() }
                        }
                    }
                }
            }
            requestFocus()
        }

        private fun handleAppBack(
            rootComponent: RootComponent,
            back: () -> Unit,
            history: History<MainRouterIntent>,
            dialogTitle: String,
            dialogBody: String,
        ) {
            // The router gets the back event first. The exit confirmation appears only when
            // nothing consumed it and exit handling is enabled.
            launchOnMain {
                // first check if event is handled by the router
                val isHandled = history.startIntentAndWait(type = BaseIntentType.Backward)
                if (!isHandled && !BuildConfig.disableExitHandling) {
                    showConfirmDialog(dialogHost(rootComponent, DialogLayer.Layer1), dialogTitle, dialogBody)
                        .W {
                            // Any other close kind leaves the activity running.
                            if (it is ClosePositiveKind) {
                                back()
                            }
                        }
                        .X0()
                }
            }
        }

        /**
         * Long-press exit has no confirmation. The activity finishes as soon as the router leaves
         * the exit intent unhandled.
         */
        private fun handleAppExit(back: () -> Unit, history: History<MainRouterIntent>) {
            launchOnMain {
                val isHandled = history.startIntentAndWait(type = BaseIntentType.Exit)
                if (!isHandled && !BuildConfig.disableExitHandling) {
                    back()
                }
            }
        }
    }
}
