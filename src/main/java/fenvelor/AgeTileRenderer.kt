/*
 * Renders a lane item in portrait form by delegating to renderLane, first writing an optional
 * debug log entry. The lane's height is forced to the portrait default and its list configuration
 * comes from the portrait defaults, with only the carousel flag changed. Selection, header,
 * footer, background, measurement, navigation and focus arguments are passed through unchanged.
 */
package fenvelor

import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.configuration.AppContext
import app.list.ListSelection
import app.navigation.layer.FocusNavigator
import app.navigation.layer.MeasurementRefPoints
import app.navigation.layer.NavSelection
import app.navigation.layer.NavigationOverrides
import app.settings2.toComposeScope
import app.settings2.toGenericComposableFlags
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.util.log.Logger

/**
 * Renders the data item as a lane in portrait layout.
 */
@Composable
fun FenveLor.renderAgeTile(
    modifier: Modifier = Modifier,
    laneId: String = "O_LaneBase_Portrait",
    dataItem: FenveLor.LaneItem<Tiles.SimpleTile<*, *>>,
    selection: ListSelection? = null,
    onSelectionChanged: ((Int) -> Unit)? = null,
    showHeader: Boolean = false,
    showFooter: Boolean = false,
    disableCarousel: Boolean = false,
    showBackground: Boolean = false,
    measurementRefPoints: MeasurementRefPoints? = null,
    navigationOverrides: NavigationOverrides? = null,
    navSelection: NavSelection? = null,
    onFocusLeft: ((FocusNavigator) -> Unit)? = null,
    onFocusRight: ((FocusNavigator) -> Unit)? = null,
    onFocusUp: ((FocusNavigator) -> Unit)? = null,
    onFocusDown: ((FocusNavigator) -> Unit)? = null,
    onFocusEntered: ((FocusNavigator) -> Unit)? = null,
    onFocusExited: ((FocusNavigator) -> Unit)? = null
)
{
    // Logs each render at debug level when render logging is enabled
    if (AppContext.toComposeScope().toGenericComposableFlags().debugRendering) {
        // Reading the handler once into a local lets the null check and the call below use the
        // same value.
        val handler = Logger.logHandler
        // Logs only when the configured level is DEBUG or any level ordered before it.
        if (handler != null && Logger.level <= Logger.Level.DEBUG) {
            // The tag is the fixed default lane id, not the laneId parameter, so a lane with a
            // custom id still logs under this tag.
            handler("O_LaneBase_Portrait", "render", null, null, true)
        }
    }

    // requiredHeight keeps the portrait height even if the parent's constraints differ. The
    // carousel flag is inverted, so the default disableCarousel = false gives useCarousel = true.
    renderLane(
        modifier = modifier.requiredHeight(FenveLor.Defaults.portraitHeight()),
        laneId = laneId,
        dataItem = dataItem,
        selection = selection,
        onSelectionChanged = onSelectionChanged,
        listConfig = FenveLor.Defaults.portraitListConfig().copy(useCarousel = !disableCarousel),
        showHeader = showHeader,
        showFooter = showFooter,
        showBackground = showBackground,
        measurementRefPoints = measurementRefPoints,
        navigationOverrides = navigationOverrides,
        navSelection = navSelection,
        onFocusLeft = onFocusLeft,
        onFocusRight = onFocusRight,
        onFocusUp = onFocusUp,
        onFocusDown = onFocusDown,
        onFocusEntered = onFocusEntered,
        onFocusExited = onFocusExited,
    )

}
