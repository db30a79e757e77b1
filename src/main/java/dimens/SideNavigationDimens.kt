package dimens

import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.ui.organisms.sidenavigation.NavigationLevel

/** The sizes a second-level side navigation lays its content out with. */
object SideNavigationDimens {
    val reducedMenuWidth = NavigationLevel.TopLevel.reducedMenuWidth
    val contentStartPadding = 48.dp / 2
    val contentEndPadding = 96.dp / 2
}
