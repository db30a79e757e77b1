/*
 * Renders a settings page with a reset button and a lane of app tiles, both writing into the
 * settings held by LocalStorageHolder. The reset button opens a two-button dialog and stores the
 * current time as continueWatchingTimestamp only when OK is chosen. With
 * FeatureFlags.enableAndroidPlayNext set, the installed package list feeds a combined stream of
 * the blocked-partner set and the installed-app tiles. Each kept tile toggles its package in
 * continueWatchingBlockedPartners on click. With the flag off both streams emit a single empty
 * list, so no lane is drawn.
 */
package app.taltafen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.runtime.rememberDisposeSignal
import app.dialog.DialogButton
import app.dialog.DismissMessage as DialogResultCancel
import app.dialog.ConfirmMessage as DialogResultOk
import app.dialog.createDialogService
import app.infoarea.compose.T_Settings
import app.infoarea.compose.Templates
import app.info.AppInfo as InstalledApp
import app.info.getInstalledApps
import app.main.content.FeatureFlags
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.navigation.layer.LocalRootComponent
import app.overlay.OverlayDialogModel2 as OverlayDialogModel
import fenvelor.FenveLor
import fenvelor.renderLaneBaseLandscape
import app.rx.extensions.logOnEvents
import settings.LocalStorageHolder
import app.text.getString2
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.android.context.ChannelDataSource
import de.meldalio.android.testing.TestTags
import de.meldalio.app.tv.android.InstalledAppsType
import de.meldalio.rxjava.fromSuspend
import de.meldalio.util.log.Logger
import io.reactivex.rxjava3.core.Observable
import de.meldalio.rxjava.Observables
import java.util.Date

interface ContinueWatchingComponent
{
    companion object
    {
        @Suppress("FunctionName")
        @Composable
        fun Content()
        {
            val rootComponent = LocalRootComponent.current

            // Passed to takeUntil on the dialog stream below, so a dialog result arriving after
            // this signal fires is no longer handled.
            val action = rememberDisposeSignal()
            val storage = LocalStorageHolder.current
            val context = LocalContext.current

            // The logged stream is built once per composition; the initial value is the current
            // settings snapshot, so the first frame already has real data.
            val settingsStoreData = remember {
                storage.myGarbeLorSettingsFlow.logOnEvents(
                    tag = TAG,
                    label = { "PrefsSubject: ${it.continueWatchingBlockedPartners}" }
                )
            }.subscribeAsState(initial = storage.myGarbeLorSettings)

            // Package names of installed apps, excluding this app's own package, with duplicates
            // removed and sorted. Empty until the first emission.
            val installedAppsNotIncludingOurselves: List<String> by remember {
                if (FeatureFlags.enableAndroidPlayNext)
                {
                    ChannelDataSource.installedApps(context, 100).map { list ->
                        list.map { it.packageName }.filter { it != context.packageName }.distinct().sorted()
                    }
                }
                else
                {
                    Observable.just(emptyList<String>())
                }
            }.subscribeAsState(initial = emptyList())

            // Keyed on the installed list, so each change to it rebuilds the combined stream and
            // the tiles.
            val displayApps: List<Tiles.FunctionalTile<InstalledApp>> by remember(installedAppsNotIncludingOurselves) {
                if (FeatureFlags.enableAndroidPlayNext)
                {
                    // Re-emits whenever the blocked set changes, rebuilding every tile with fresh
                    // onClick and disabled values.
                    Observables.combineLatest(
                        storage.myGarbeLorSettingsFlow.map { it.continueWatchingBlockedPartners },
                        Observables.fromSuspend {
                            context.getInstalledApps(InstalledAppsType.Apps)
                        }
                    ).map { (blocked, defaultTileList) ->
                        defaultTileList.sortedBy {
                            it.extraData?.label
                        }.mapNotNull {
                            val pkg = it.extraData?.packageName
                            // A tile is kept if its package is installed (and is not this app) or
                            // is already blocked. Tiles without a package name are dropped.
                            if (pkg != null && (pkg in installedAppsNotIncludingOurselves || pkg in blocked)) {
                                // blocked packages stay listed even when they are no longer installed
                                it.copy(
                                    onClick = {
                                        val sink = Logger.sink
                                        if (sink != null && Logger.level <= Logger.Level.DEBUG) {
                                            // Logs the blocked set of the emission that built this
                                            // tile.
                                            sink(TAG, "click: $pkg - b:$blocked", null, null, null)
                                        }
                                        storage.setMyGarbeLorSettings {
                                            // The toggle uses the blocked set captured when this
                                            // tile was built, not the set inside the settings
                                            // passed to this lambda. For example, with blocked =
                                            // {a}, clicking a stores {} and clicking b stores {a,
                                            // b}.
                                            val changedBlocked = when (pkg in blocked) {
                                                true -> blocked.minus(pkg)
                                                false -> blocked.plus(pkg)
                                            }
                                            // Only the blocked set is replaced; every other
                                            // settings field is copied from the current value.
                                            it.copy(continueWatchingBlockedPartners = changedBlocked)
                                        }
                                    },
                                    disabled = pkg !in blocked,
                                )
                            } else {
                                null
                            }
                        }
                    }
                }
                else
                {
                    Observable.just(emptyList<Tiles.FunctionalTile<InstalledApp>>())
                }
            }.subscribeAsState(initial = emptyList())

            // Runs on every recomposition, so the timestamp is logged each time this page redraws.
            val sink = Logger.sink
            if (sink != null && Logger.level <= Logger.Level.DEBUG)
            {
                sink(
                    TAG,
                    "Current ContinueWatchingTimestamp: ${settingsStoreData.value.continueWatchingTimestamp}",
                    null,
                    null,
                    null
                )
            }

            Templates.T_Settings(
                navigationTag = TAG,
                defaultContent = Templates.SettingsInfoPage(
                    stringResource(ResourceIds.continueWatchingTitle),
                    stringResource(ResourceIds.continueWatchingSubtitle),
                ),
                confirmText = stringResource(ResourceIds.continueWatchingDescription),
                contentToTheLeft = stringResource(ResourceIds.continueWatchingInfo),
                resourceTag = TestTags.SETTINGS_MYMAGENTATV_CONTINUEWATCHING_HEADLINE,
            ) {
                Column {
                    // Each click builds and shows a new dialog; nothing prevents several dialogs
                    // from being opened in a row.
                    ButtonComponents.TaggedButton(
                        tag = "zuruecksetzen",
                        text = stringResource(ResourceIds.continueWatchingReset),
                        isEnabled = true,
                        tag1 = TestTags.SETTINGS_CONTINUEWATCHING_RESET_BUTTON,
                        onClick = {
                            val title = getString2(context, ResourceIds.continueWatchingResetTitle)
                            val message = getString2(context, ResourceIds.continueWatchingResetMessage)
                            val ok = DialogButton("ok", getString2(context, ResourceIds.dialogOk), DialogResultOk::class, DrawableIds.iconOk, true)
                            val cancel = DialogButton("cancel", getString2(context, ResourceIds.dialogCancel), DialogResultCancel::class, DrawableIds.iconCancel)
                            val dialogLayer = createDialogService(rootComponent, DialogLayer.Layer1)
                            val dialog = OverlayDialogModel(title, message, buttons = listOf(ok, cancel))
                            dialogLayer.show(
                                defaultValuesProvider = DefaultsProvider.get(),
                                dialogModel = dialog,
                            ).takeUntil(action)
                                .filter { it is DialogResultOk }
                                .doOnNext {
                                    storage.setMyGarbeLorSettings {
                                        // Date() is the moment OK was chosen.
                                        it.copy(continueWatchingTimestamp = Date())
                                    }
                                }
                                .subscribe()
                        },
                    )
                    // No lane is drawn while the tile list is empty, which covers the flag being
                    // off, the first frame before emission, and no matching apps.
                    if (displayApps.isNotEmpty())
                    {
                        FenveLor.renderLaneBaseLandscape(
                            modifier = Modifier.padding(top = 48.dp / 2),
                            laneItem = FenveLor.LaneItem(
                                coloredTitle = context.getString(ResourceIds.continueWatchingPartners),
                                tiles = displayApps,
                            ),
                            enabled = true,
                        )
                    }
                }
            }
        }
    }
}
