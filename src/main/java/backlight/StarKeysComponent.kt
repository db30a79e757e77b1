/*
 * Lets the user pick up to six installed apps for the remote's star key, and acts on that key.
 * Content loads installed app tiles and maps each to a StarKeyFunction. It marks the stored ones
 * as checked, toggles them on tap and shows how many of six are used. HandleStarKey listens for
 * the favorites key: a short press reloads apps and settings, then shows a hint dialog, launches
 * the single chosen app or offers a choice dialog, and a long press opens the favorites settings
 * screen. Both paths share loadInstalledAppTiles and toStarKey, so a tile maps to the same stored
 * value in the picker and on key press.
 */
package backlight

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope as KeyboardFilters
import app.navigation.layer.LocalRootComponent as LocalServices
import app.info.AppInfo
import app.info.getInstalledApps
import app.coroutines.launchOnBackground as launchInBackground
import configuration.Repositories
import app.clientconfig.getInteractionIDsByID
import de.meldalio.android.compose.intents.GarbeLorSettingDestinations
import de.meldalio.android.compose.intents.GarbeLorSettingIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.services.dialog.DialogBackground
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.storage.StarKeyFunctionType
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.android.context.AppPackages
import de.meldalio.android.testing.TestTags
import de.meldalio.app.tv.android.InstalledAppsType
import de.meldalio.rxjava.fromSuspend
import de.meldalio.tv.vod.model.tvhs.GridItemType
import app.dialog.ConfirmMessage as ConfirmResult
import app.dialog.createDialogService as dialogs
import grid.Layout
import grid.TileGrid
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import deeplink.DeepLinkRequest as LaunchRequest
import deeplink.isPackageEnabled
import deeplink.openDeepLink
import deeplink.launchPackage
import app.compose.runtime.signalFlow as rememberDisposeSignal
import app.overlay.OverlayTilePanelModel as AppChoiceDialog
import popups.NoStarKeyFunctionDialog
import settings.LocalSettingsStore as LocalSettings
import settings.StarKeyFunction
import app.ui.components.ProgressStyle as ProgressBars
import app.ui.components.RoundedProgressBar
import io.reactivex.rxjava3.kotlin.Observables as Streams
import app.monitoring.context.SystemMonitoringParameter as RequestOptions
import resources.R
import templates.SettingsTemplate
import templates.T_Settings
import app.lane.TextComposables.StringText as BodyText
import app.lane.TextComposables.LocalTextStyle as LocalBodyTextStyle
import tv.theme.AppTheme
import androidx.compose.foundation.focusGroup as focusContainer
import compose.router.RouterComponent
import app.notification.NotificationModel as ToastMessage
import app.notification.notificationService as toasts

/**
 * Declares no members of its own; the behaviour sits in the companion object and is called as
 * StarKeysComponent.Content() and StarKeysComponent.HandleStarKey(...).
 */
interface StarKeysComponent {
    companion object {

        /**
         * Renders the picker screen. Installed apps load asynchronously, so the grid starts empty
         * and fills once loading finishes; each settings emission rebuilds the tiles, so their
         * checked state follows the store.
         */
        @Composable
        fun Content() {
            val context = LocalContext.current
            val settings = LocalSettings.current
            val services = LocalServices.current

            // Loaded once per composition because of remember; emptyList() is shown until the
            // suspend load completes.
            val allStarFunctions = remember {
                Streams.fromSuspend { context.loadInstalledAppTiles() }
            }.subscribeAsState(emptyList()).value

            // Starts from settings.current(), so the first frame already shows the stored
            // selection before observe() emits.
            val starKeyFunctions = remember { settings.observe() }
                .subscribeAsState(settings.current()).value.starKeyFunctions

            // Recomputed only when the app list or the stored selection changes. Tiles whose id or
            // type is missing are dropped by mapNotNull, since toStarKey returns null for them.
            val tiles = remember(allStarFunctions, starKeyFunctions) {
                allStarFunctions
                    .mapNotNull {
                        val starKey = it.toStarKey() ?: return@mapNotNull null
                        it.copy(
                            onUpdateRequested = {
                                settings.update { settings ->
                                    // drop stored functions whose app is no longer installed
                                    val installedStarKeys = allStarFunctions.mapNotNull { tile -> tile.toStarKey() }
                                    // Example: stored [A, B, X], where X's app is gone and the
                                    // installed tiles give A, B and C; remaining is [A, B], so X
                                    // is cleaned out on any accepted tap.
                                    val remaining = settings.starKeyFunctions.filter { function ->
                                        installedStarKeys.contains(function)
                                    }
                                    // Membership is checked against the stored settings after
                                    // uninstalled apps are dropped, and the new list is built from
                                    // the same stored settings. The same tile therefore adds or
                                    // removes itself based on what is currently stored.
                                    val updated = if (remaining.contains(starKey)) {
                                        // Tapping a checked tile: [A, B] becomes [A].
                                        remaining - starKey
                                    } else {
                                        // Tapping an unchecked tile appends it: [A, B] becomes [A,
                                        // B, C]. Both contains checks rely on StarKeyFunction
                                        // equality.
                                        remaining + starKey
                                    }
                                    // at most six star key functions can be selected
                                    if (updated.size > 6) {
                                        // Example: with six stored, adding a seventh gives size 7,
                                        // so the toast is shown and the original settings come
                                        // back unchanged, including entries that were dropped from
                                        // remaining. Removing one from six gives five and is
                                        // accepted.
                                        val message = context.getString(R.string.star_key_limit_reached)
                                        // The returned subscription is not kept, so nothing here
                                        // disposes it.
                                        services.toasts().observe(ToastMessage(message)).subscribe()
                                        settings
                                    } else {
                                        // Only this branch changes the store; the update lambda
                                        // returns either the old settings or this copy.
                                        settings.copy(starKeyFunctions = updated)
                                    }
                                }
                            },
                            checked = starKeyFunctions.contains(starKey)
                        )
                    }
            }

            // Scopes key handling for this screen under the id from screenId(), the same id the
            // template receives.
            KeyboardFilters.Container(screenId()) {
                SettingsTemplate.T_Settings(
                    id = screenId(),
                    title = stringResource(R.string.star_key_function),
                    header = SettingsTemplate.Header(
                        stringResource(R.string.star_key_header_title),
                        stringResource(R.string.star_key_header_subtitle),
                    ),
                    subtitle = stringResource(R.string.star_key_description),
                    headlineTestTag = TestTags.SETTINGS_REMOTECONTROL_STARKEY_HEADLINE,
                ) {
                    // focusContainer puts the grid's tiles into one focus group.
                    Column(modifier = Modifier.focusContainer()) {
                        // checkable = true makes the grid render each tile's checked flag set
                        // above.
                        TileGrid.Layout(
                            Modifier,
                            "installedApps",
                            TileGrid.Items(tiles = tiles),
                            true,
                            checkable = true,
                        )
                    }
                    // Aligned to the top end of the template's content box. The halved dp values
                    // come out as a 194.dp width, 9.dp bottom padding and 28.5.dp end padding.
                    Column(
                        modifier = Modifier
                            .width(388.dp / 2)
                            .align(Alignment.TopEnd)
                            .padding(bottom = 18.dp / 2, end = 57.dp / 2)
                    ) {
                        // Fraction of the six slots in use: 3 stored gives 0.5 and 6 gives 1.0.
                        ProgressBars.RoundedProgressBar(
                            progress = starKeyFunctions.size / 6f
                        )
                        // Shows the same count as text, formatted into apps_installed as "3 / 6"
                        // for three stored functions; the top padding is 4.5.dp after halving.
                        BodyText(
                            text = stringResource(R.string.apps_installed, "${starKeyFunctions.size} / 6"),
                            modifier = Modifier.padding(top = 9.dp / 2),
                            style = LocalBodyTextStyle.current.merge(AppTheme.typography.label),
                        )
                    }
                }
            }
        }

        /**
         * Registers the favorites key handler. A short press runs on Dispatchers.Default under a
         * mutex and re-reads apps and settings each time rather than using composed state. A long
         * press goes straight to the favorites settings screen.
         */
        @Composable
        fun HandleStarKey(
            history: RouterComponent<MainRouterIntent>,
        ) {
            val context = LocalContext.current
            val settings = LocalSettings.current
            val services = LocalServices.current
            // The dialog subscriptions below stop through takeUntil once this signal emits.
            val disposeSignal = rememberDisposeSignal()

            val scope = rememberCoroutineScope()
            // Remembered, so the same lock survives recomposition and keeps key presses for this
            // handler one at a time.
            val mutex = remember { Mutex() }

            KeyboardFilters.Key(
                filter = KeyFilter(listOf(KeyCodeConfig.MTV_FAVORITES_KEY)),
                onKey = {
                    scope.launch(Dispatchers.Default) {
                        // ignore key presses while a previous one is still handled
                        if (mutex.isLocked) return@launch
                        // The lock is held only until a dialog is shown or an app is launched. The
                        // user's later dialog choice runs in doOnNext after the lock is released.
                        mutex.withLock {
                            // Fetched before the branches, so its rcFavoriteButton is available to
                            // both launch paths; the safe calls below pass null on into the
                            // LaunchRequest when the lookup yields null.
                            val netflixInfo = Repositories.configuration.getInteractionIDsByID("*", RequestOptions())
                            val allStarFunctions = context.loadInstalledAppTiles()
                            // Read once from the store rather than observed, so each press uses
                            // the selection as it is at that moment.
                            val starKeyFunctions = settings.current().starKeyFunctions
                            val enabledStarFunctions = allStarFunctions
                                .filter { tile ->
                                    val starKey = tile.toStarKey()
                                    // Enabled tiles keep the installed-app order, not the order in
                                    // which the user stored them.
                                    starKey != null && starKeyFunctions.contains(starKey)
                                }

                            when {
                                // With nothing selected, a hint dialog is shown, and confirming it
                                // opens the favorites settings screen.
                                enabledStarFunctions.isEmpty() -> {
                                    services.dialogs(DialogLayer.Layer4)
                                        .show(StarKeyDialogIds.favorites, NoStarKeyFunctionDialog())
                                        .doOnNext {
                                            // Emissions other than ConfirmResult do nothing.
                                            if (it is ConfirmResult) {
                                                history.startIntentAsync(
                                                    GarbeLorSettingIntent(GarbeLorSettingDestinations.RemoteControlFavorites),
                                                    BaseIntentType.ForwardSingleTop,
                                                )
                                            }
                                        }
                                        .takeUntil(disposeSignal)
                                        .subscribe()
                                }

                                // A single selection launches directly, with no dialog.
                                enabledStarFunctions.size == 1 -> {
                                    // A tile without extraData or a package name leads to nothing
                                    // being launched.
                                    val packageName = enabledStarFunctions.firstOrNull()?.extraData?.packageName
                                    if (packageName != null) {
                                        // One package from AppPackages is opened through a deep
                                        // link carrying the configured rcFavoriteButton, but only
                                        // while that package is enabled. In every other case
                                        // launchPackage starts the app.
                                        if (packageName == AppPackages.Netflix.packageName &&
                                            context.isPackageEnabled(packageName)
                                        ) {
                                            openDeepLink(context, 
                                                LaunchRequest(AppPackages.Netflix, null, netflixInfo?.rcFavoriteButton)
                                            )
                                        } else {
                                            context.launchPackage(packageName)
                                        }
                                    }
                                }

                                else -> {
                                    // Two or more selections show the choice dialog with the
                                    // PureBlack60 background. Picking a tile emits a ConfirmResult
                                    // carrying its package name, or an empty id when it has none.
                                    services.dialogs(DialogLayer.Layer4)
                                        .show(
                                            StarKeyDialogIds.appChoice,
                                            AppChoiceDialog(enabledStarFunctions) { message, tile ->
                                                message.onNext(ConfirmResult(tile.extraData?.packageName ?: ""))
                                            },
                                            DialogBackground.PureBlack60,
                                            false,
                                        )
                                        .doOnNext {
                                            if (it is ConfirmResult) {
                                                // Blank ids, which come from tiles without a package
                                                // name, are ignored.
                                                if (it.id.isNotBlank()) {
                                                    if (it.id == AppPackages.Netflix.packageName &&
                                                        context.isPackageEnabled(it.id)
                                                    ) {
                                                        // doOnNext fires after the mutex block has finished,
                                                        // so this deep link is opened outside the lock,
                                                        // through launchInBackground.
                                                        launchInBackground {
                                                            openDeepLink(context, 
                                                                LaunchRequest(
                                                                    AppPackages.Netflix,
                                                                    null,
                                                                    netflixInfo?.rcFavoriteButton
                                                                )
                                                            )
                                                        }
                                                    } else {
                                                        // Any other chosen package, or the special one while
                                                        // it is disabled, is started with launchPackage.
                                                        context.launchPackage(it.id)
                                                    }
                                                }
                                            }
                                        }
                                        .takeUntil(disposeSignal)
                                        .subscribe()
                                }
                            }
                        }
                    }
                },
                onLongKey = {
                    history.startIntentAsync(
                        GarbeLorSettingIntent(GarbeLorSettingDestinations.RemoteControlFavorites),
                        BaseIntentType.ForwardSingleTop,
                    )
                },
            )
        }

        /**
         * Shared by both entry points. It asks getInstalledApps for InstalledAppsType.Apps entries
         * with a count of 100, so the picker and the key handler work from the same tile set.
         */
        private suspend fun Context.loadInstalledAppTiles(): List<Tiles.FunctionalTile<AppInfo>> =
            getInstalledApps(
                type = InstalledAppsType.Apps,
                count = 100
            )

        /**
         * Turns a tile into the value stored in settings. It returns null when id or type is
         * missing. Otherwise the type is App when it equals GridItemType.TypeApp.type and Function
         * for any other type, paired with the tile id.
         */
        private fun Tiles.FunctionalTile<AppInfo>.toStarKey(): StarKeyFunction? {
            val id = id ?: return null
            val type = type ?: return null
            return StarKeyFunction(
                if (type == GridItemType.TypeApp.type) StarKeyFunctionType.App else StarKeyFunctionType.Function,
                id
            )
        }
    }
}
