package nowontv

import android.content.Context
import app.compose.createNowOnTvTile
import app.compose.executeActionAsync
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusComponent
import app.navigation.layer.FocusRegistry
import compose.router.RouterComponent
import cts.model.NowOnTVItem
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import io.reactivex.rxjava3.core.Observable
import recording.ExtendedRecordingsList

/**
 * The VOD player's form of [executeActionAsync]: runs the item's action for [key] (OK by default) on [router]; [origin]
 * is the programme's title, which the action resolves again from the listing.
 */
fun NowOnTVItem.executeAction(
    router: RouterComponent<MainRouterIntent>,
    key: KeyCodeConfig = KeyCodeConfig.OK_KEY,
    rootComponent: FocusRegistry,
    context: Context,
    disposable: Observable<Unit>,
    origin: String?,
    trackingParams: SystemMonitoringParameter,
) = executeActionAsync(router, key, rootComponent = rootComponent, context = context, disposeComposable = disposable, monitoringParams = trackingParams)

/**
 * The item's now-on-TV tile (the VOD player's tile lane): [promoPrefix] is its system label, [onTileFocusIn] runs on
 * OK, [onTileAction] on the other keys, [playerToggleAction] when the tile takes the focus.
 */
fun NowOnTVItem.fromMyTvBinding(
    context: Context,
    promoPrefix: String?,
    recordings: ExtendedRecordingsList,
    onTileFocusIn: () -> Unit,
    onTileAction: (KeyCodeConfig) -> Unit,
    playerToggleAction: (FocusComponent) -> Unit,
): Tiles.TypedTile<*, *> =
    createNowOnTvTile(context, promoPrefix, recordings, onClick = onTileFocusIn, onAction = onTileAction, onFocusIn = playerToggleAction)
