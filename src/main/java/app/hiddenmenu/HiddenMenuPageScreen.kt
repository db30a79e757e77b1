/*
 * Renders the hidden menu page for a route scope. Inside a page lifecycle wrapper, a full-width
 * Box holds a cropped placeholder image with a top-level side navigation stacked over it. The
 * navigation has three entries, System, TV and Player, and each takes its selection content from
 * PageFrameHolder. HiddenMenuRouteHolder.routeContent calls Content with its route scope.
 */
package app.hiddenmenu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import app.lane.TVImage
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.text.getString2
import compose.router.RouteScope
import de.meldalio.android.compose.intents.HiddenMenuDestinations
import de.meldalio.android.compose.intents.HiddenMenuIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.ui.organisms.sidenavigation.NavigationLevel
import valraren.ValraRenScreen
import sidenavigation.SideNavigation
import sidenavigation.SideNavigationElement
import tv.theme.AppTheme

interface HiddenMenuPageScreen {
    /**
     * Companion named HiddenMenuPageHolder is the receiver of the classID and TAG extensions, so
     * Content can call them without a qualifier.
     */
    companion object HiddenMenuPageHolder {
        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, HiddenMenuIntent>) {
            // classID() resolves to GlobalClassIDs.HiddenMenuPage, and the whole page body runs
            // inside this lifecycle wrapper.
            ValraRenScreen.PageLifecycle(classId = classID()) {
                val context = LocalContext.current
                // remember has no keys, so the list is built once and kept across recompositions;
                // the names are read from the context at that first build.
                val elements = remember {
                    listOf(
                        SideNavigationElement(
                            id = HiddenMenuDestinations.System.topLevelId,
                            name = context.getString2(ResourceIds.hiddenMenuSystem),
                            showInGuestMode = true, showInOfflineMode = true, icon = DrawableIds.system,
                            onSelectionContent = PageFrameHolder.frameContentA
                        ),
                        SideNavigationElement(
                            id = HiddenMenuDestinations.Tv.topLevelId,
                            name = context.getString2(ResourceIds.hiddenMenuTv),
                            showInGuestMode = true, showInOfflineMode = true, icon = DrawableIds.tv,
                            onSelectionContent = PageFrameHolder.frameContentB
                        ),
                        SideNavigationElement(
                            id = HiddenMenuDestinations.Player.topLevelId,
                            name = context.getString2(ResourceIds.hiddenMenuPlayer),
                            showInGuestMode = true, showInOfflineMode = true, icon = DrawableIds.player,
                            onSelectionContent = PageFrameHolder.frameContentC
                        )
                    )
                }
                Box(modifier = Modifier.fillMaxWidth().background(AppTheme.colors.background), contentAlignment = Alignment.TopStart) {
                    // The image is drawn first, so the side navigation below sits on top of it in
                    // the Box.
                    TVImage(
                        modifier = Modifier.fillMaxWidth(),
                        url = AppTheme.images.placeholderUrl,
                        contentScale = ContentScale.Crop,
                        alignment = Alignment.Center
                    )
                    // Its argument is the constant false, so this state always holds false; it is
                    // passed as isGuestMode.
                    val isFocused = rememberUpdatedState(false)
                    // The container id joins TAG() and the route location id, so a location id of
                    // "x" gives "HiddenMenuPage__x"; isOffline is likewise fixed at false.
                    SideNavigation(
                        containerId = TAG() + "__" + ctx.location.id,
                        title = context.getString2(ResourceIds.hiddenMenuTitle),
                        items = elements,
                        navigationLevel = NavigationLevel.TopLevel,
                        isOffline = rememberUpdatedState(false),
                        isGuestMode = isFocused
                    )
                }
            }
        }
    }
}
