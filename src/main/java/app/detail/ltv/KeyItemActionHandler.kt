package app.detail.ltv

import app.coroutines.launchOnMain
import app.tv.teaser.executeAction
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import tvhs.model.GridItem

/** Runs the action bound to a pressed key for a grid item. */
internal class KeyItemActionHandler(private val model: DetailPageLTVModel) :
    (GridItem, KeyCodeConfig) -> Unit {
    override fun invoke(item: GridItem, key: KeyCodeConfig) = onKeyItemAction(item, key)

    /** Launches the item's key action with the model's context, router and parameters. */
    internal fun onKeyItemAction(item: GridItem, key: KeyCodeConfig) {
        // The action runs in a launched coroutine, so this returns before the action completes;
        // the model's values are read inside it.
        launchOnMain {
            item.executeAction(
                context = model.context,
                currentGraphRouteId = model.router.current(),
                processor = model.rootComponent,
                keyCode = key,
                scope = model.monitoringParams,
            )
        }
    }
}
