package menu

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.clientconfig.ClientConfigLoader
import app.monitoring.context.SystemMonitoringParameter
import app.taltafen.TaltaFenScreens
import compose.router.RouteScope
import de.meldalio.android.compose.intents.GarbeLorSettingIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.ui.organisms.sidenavigation.NavigationLevel
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.ServiceResult
import sidenavigation.SideNavigationElement

/** [ClientConfigLoader.load] in the TV box menu's form: the [repository] source, with [parameter]. */
fun <T : Any> ClientConfigLoader.load(
    repository: (SystemMonitoringParameter) -> Observable<ServiceResult<T>>,
    parameter: SystemMonitoringParameter,
): Observable<T> = load(repository, parameter)

/**
 * The side navigation in the TV box menu's form: the menu's [tag], its [elements], the selected
 * [currentId], the offline and logged-out states, and [onSelect] for the entry that takes the focus.
 */
@Composable
fun SideNavigation(
    tag: String,
    title: String,
    elements: List<SideNavigationElement>,
    currentId: String?,
    navigationLevel: NavigationLevel,
    offlineState: State<Boolean>,
    loggedOutState: State<Boolean>,
    onSelect: (SideNavigationElement) -> Unit,
) = sidenavigation.SideNavigation(tag, title, elements, currentId, navigationLevel, offlineState, loggedOutState, onItemSelected = onSelect)

/** The TV box menu's beta test entry: the TV box settings in the entry's content [box]. */
@Composable
fun TaltaFenScreens.TaltaFenContent.ShowTaltaFen(box: BoxScope, ctx: RouteScope<MainRouterIntent, GarbeLorSettingIntent>) =
    RenderSettings(box, ctx)
