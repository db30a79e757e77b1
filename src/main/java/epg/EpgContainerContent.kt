/*
 * Composes the EPG page's container layer. It registers a guide key handler and a post-type
 * handler for the channel up and down keys, then draws the grid with sections taken from the
 * model. The grid's key and layout overrides come from the model once, based on the intent current
 * at first composition. For each focus context, the grid builds a fresh EpgGridFocusContent fed
 * the same model, route, title and focus registry, and the loading state is passed as its visible
 * state.
 */
package epg

import android.content.Context
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.compose.runtime.rememberDelayedLifecycleState
import app.navigation.layer.ContainerScope
import app.navigation.layer.FocusRegistry
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import compose.router.RouteScope
import de.meldalio.android.compose.intents.EpgPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.KeyComponentType
import epg.grid.EpgGrid
import io.reactivex.rxjava3.core.Observable
import valraren.PageMonitoringData
import tv.theme.AppTheme

/**
 * Container content of the EPG page.
 *
 * Renders:
 * - Guide key handler
 * - Channel up/down key handler, run as a post handler
 * - EPG grid with channel list, key and layout configuration, and page state handling
 */
internal class EpgContainerContent(
    private val model: EpgPageModel,
    private val route: RouteScope<MainRouterIntent, EpgPageIntent>,
    private val visible: MutableState<Boolean>,
    private val monitoringData: PageMonitoringData,
    private val scope: BoxScope,
    private val title: MutableState<String?>,
    private val loading: MutableState<Boolean>,
    private val focusRegistry: FocusRegistry,
    private val context: Context,
    private val dataItemSubject: Observable<Unit>
) {

    /**
     * Both key handlers are declared on every composition. The grid's sections are read from
     * model.gridSections at that time and are not kept here.
     */
    @Composable
    operator fun invoke(containerScope: ContainerScope) {
        // Remembered state handed, together with the route, to the guide key action.
        val guideVisible = rememberDelayedLifecycleState()

        // Guide key handler
        LayerScope.Key(
            filter = KeyFilter(KeyCodeConfig.GUIDE_KEY),
            onKey = EpgContainerGuideAction(guideVisible, route)
        )

        // Channel up/down keys
        LayerScope.Key(
            filter = KeyFilter(
                listOf(
                    KeyCodeConfig.CHANNEL_UP_KEY,
                    KeyCodeConfig.CHANNEL_DOWN_KEY
                )
            ),
            type = KeyComponentType.Post,
            onKey = EpgContainerNoOp
        )

        // Build EPG grid override pair once for the current page intent
        val epgGridOverrides = remember { model.getGridPositions(route.location.intent) }
        // The pair splits into key overrides first and layout overrides second. Because the
        // remember above has no keys, a later intent change while this stays composed keeps the
        // old pair.
        val (keyOverride, layoutOverride) = epgGridOverrides
        // Read in the composable body and captured by the focus-content lambda, which passes it on
        // to the key-press handlers of the Prev, Next and option buttons.
        val backgrounds = AppTheme.tvBackgrounds

        // Main EPG grid
        EpgGrid(
            model.gridSections.value,
            EpgLayoutDefaults.gridMetrics,
            keyOverride,
            layoutOverride,
            EpgContainerPageAction(visible, monitoringData, model),
            { focusContext ->
                EpgGridFocusContent(
                    scope = scope,
                    route = route,
                    model = model,
                    title = title,
                    visible = loading,
                    focusRegistry = focusRegistry,
                    context = context,
                    dataItemSubject = dataItemSubject,
                    monitoringData = monitoringData,
                    backgrounds = backgrounds
                )(focusContext)
            }
        )
    }
}
