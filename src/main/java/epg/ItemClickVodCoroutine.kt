/*
 * Opens a grid item's VOD listing. It first asks the VOD client for the listing URL by guid and
 * waits for the first result. It then hands that URL to a URL action that is chosen from the
 * pressed key.
 */
package epg

import app.rx.extensions.awaitFirst
import de.meldalio.android.compose.intents.EpgPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.app.tv.extensions.actionMapper.FlexActionMapper
import de.meldalio.app.tv.extensions.actionMapper.UrlActionHandler
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import android.content.Context
import io.reactivex.rxjava3.core.Observable
import app.monitoring.context.SystemMonitoringParameter
import compose.router.RouteScope
import app.navigation.layer.FocusRegistry
import epg.grid.EpgGridItem

/**
 * The model is read only for its current preview image URL, which becomes the background of the
 * opened page.
 */
internal suspend fun itemClickVod(
    it: EpgGridItem<EpgGridDataItem>,
    monitoringParams: SystemMonitoringParameter,
    keyEvent: KeyCodeConfig,
    model: EpgPageModel,
    navigation: RouteScope<MainRouterIntent, EpgPageIntent>,
    rootComponent: FocusRegistry,
    context: Context,
    signal: Observable<Unit>,
) {
    // A null listing guid is sent as an empty string. The call suspends until the first URL is
    // emitted.
    val url =
        ApplicationClientVod.listingUrl(
            it.data.listingGuid ?: "",
            monitoringParams
        )
            .awaitFirst()

            // Unlike itemClickHandler, the action type comes from the key event rather than always
            // being Default.
            FlexActionMapper.executeActionAsync(
                ActionType.resolveType(keyEvent),
                UrlActionHandler(
                    url,
                    rootComponent,
                    backgroundImageUrl = model.previewImageUrl.value,
                    context = context,
                    history = navigation.history,
                    intentType = BaseIntentType.Forward,
                    disposeComposable = signal,
                    monitoringParams = monitoringParams,
                )
            )
}
