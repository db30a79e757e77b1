package app.detail.ltv

import compose.router.RouteScope
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.preview.Previews
import kotlinx.coroutines.CoroutineScope
import app.tv.teaser.executeAction
import tvhs.model.GridItem

/**
 * The badge the LTV detail page pairs with its content rows and refreshes each minute (no file held it): the page's
 * main preview, whose running broadcast's progress moves with the time.
 */
internal typealias BadgeItem = Previews.PreviewState

/** The page's router as its lane handlers take it (`model.router.current()`): the route's history. */
internal class RouteRouter(private val scope: RouteScope<MainRouterIntent, *>) {
    fun current(): RouterComponent<MainRouterIntent> = scope.history
    fun navigator(): RouterComponent<MainRouterIntent> = scope.history
}

/** Runs a selected lane item's action as the OK key asks ([ItemSelectHandler] launches it). */
internal class OkKeyDispatchCoroutine(private val model: DetailPageLTVModel, private val item: GridItem) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        item.executeAction(model.context, model.router.current(), model.rootComponent, KeyCodeConfig.OK_KEY, model.monitoringParams)
    }
}
