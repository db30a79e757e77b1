/*
 * Composes the apps grid route. Inside the page lifecycle wrapper it collects the context, root
 * component, saveable background state and a dispose signal, builds one AppsGridPageModel, starts
 * it once, and passes the model's state holders to catalogWithGrid. The model's subscriptions end
 * through the dispose observable rather than through the effect's onDispose.
 */
package app.gridpage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import app.catalog.grid.CatalogWithGrid
import app.catalog.grid.catalogWithGrid
import app.compose.runtime.signalFlow as rememberDisposeObservable
import app.navigation.layer.LocalRootComponent
import compose.router.RouteScope
import de.meldalio.android.compose.intents.AppsGridIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import valraren.ValraRenScreen

interface GridScreen {

    companion object {

        /** [Content] in the grid routes' call form. */
        @Composable
        fun content(ctx: RouteScope<MainRouterIntent, AppsGridIntent>) = Content(ctx)

        @Composable
        fun Content(
            ctx: RouteScope<MainRouterIntent, AppsGridIntent>,
        ) {
            // classID comes from the extension giving GlobalClassIDs.AppsGridPage.
            ValraRenScreen.DEFAULT.PageLifecycle(
                classId = classID,
            ) {
                // Passed to the model, which ends every subscription on its emission via
                // takeUntil.
                val disposeComposable = rememberDisposeObservable()
                val context = LocalContext.current
                // rememberSaveable keeps the value across recreation, but the model reads it only
                // when it is built.
                val backgroundImageUrl = rememberSaveable { mutableStateOf<String?>(null) }
                val rootComponent = LocalRootComponent.current
                // remember has no keys, so the model is built once and later changes to ctx or
                // context do not reach it.
                val model = remember {
                    AppsGridPageModel(
                        ctx,
                        context,
                        rootComponent,
                        backgroundImageUrl,
                        disposeComposable,
                    )
                }

                // The Unit key runs initialize once when this enters composition.
                DisposableEffect(Unit) {
                    model.initialize()
                    onDispose { }
                }

                CatalogWithGrid.catalogWithGrid(
                    data = model.previewData,
                    key = "${TAG}__${ctx.location.id}",
                    image = model.header,
                    items = model.items,
                    optionPanelAction = model.optionPanelAction,
                )
            }
        }
    }
}
