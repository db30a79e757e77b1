package epg

import android.content.Context
import androidx.compose.runtime.Composable
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import compose.router.RouteScope
import de.meldalio.android.compose.intents.EpgPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import epg.grid.EpgGridItem
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import valraren.ValraRenScreen

/**
 * The EPG page as its lambda files call it (EpgComposables, OkKeyDispatcher, the tag and class id
 * extensions): [content] hosts [EpgPageLifecycleLambda] in the page lifecycle, [handleKeyEvent]
 * runs a key on a listing. EpgPage.kt holds another version of this page and stays out.
 */
interface EpgPage {
    companion object Renderer {
        @Composable
        fun content(ctx: RouteScope<MainRouterIntent, EpgPageIntent>) {
            ValraRenScreen.PageLifecycle(classID) { EpgPageLifecycleLambda(ctx).lifecycleContent(this) }
        }

        /**
         * Without a current-time marker no key is handled. A listing that ended before now, has a
         * related VOD and no recording plays from the listing's URL; every other listing goes to
         * the live player (signed out) or its TV details (signed in). The step runs on the main
         * thread without blocking it: the router's page change needs that thread.
         */
        fun handleKeyEvent(
            routeScope: RouteScope<MainRouterIntent, EpgPageIntent>,
            item: EpgGridItem<EpgGridDataItem>,
            model: EpgPageModel,
            key: KeyCodeConfig,
            focusRegistry: FocusRegistry,
            context: Context,
            disposeComposable: Observable<Unit>,
            monitoringParams: SystemMonitoringParameter
        ) {
            val now = model.focusedTime.value?.pos ?: return
            if (item.data.relatedVodId != null && item.data.recordingType == null && item.posX + item.width < now) {
                CoroutineScope(Dispatchers.Main.immediate).launch {
                    itemClickVod(item, monitoringParams, key, model, routeScope, focusRegistry, context, disposeComposable)
                }
            } else {
                CoroutineScope(Dispatchers.Main.immediate).launch {
                    itemClickHandler(key, item, routeScope, focusRegistry, context, model, disposeComposable, monitoringParams)
                }
            }
        }
    }
}
