/*
 * Draws a horizontal lane of squared tiles at a fixed height and hands all drawing to renderLane.
 * The lane height and list setup come from the Defaults helpers below. The list's item size reuses
 * laneBaseSquaredWidth, so slot spacing follows the tile width constant. Carousel use is the only
 * list setting a caller can change.
 */
package fenvelor

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.configuration.AppContext
import app.list.ListConfiguration
import de.meldalio.android.compose.list.ListOrientation
import app.list.ListSelection
import app.navigation.layer.FocusNavigator
import de.meldalio.android.compose.navigation.MeasurementRefPoints
import app.navigation.layer.NavSelection
import app.navigation.layer.NavigationOverrides
import app.settings2.toComposeScope
import app.settings2.toGenericComposableFlags
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.android.compose.ui.molecules.tile.M_TILE_SQUARED_HEIGHT
import de.meldalio.android.compose.ui.molecules.tile.M_TILE_SQUARED_WIDTH
import de.meldalio.util.log.Logger

/**
 * Builds the height modifier and list configuration first, then forwards every focus and
 * navigation argument unchanged to renderLane.
 */
@Composable
fun FenveLor.renderLaneBaseSquared(
    modifier: Modifier = Modifier,
    tag: String   = "O_LaneBase_Squared",
    dataItem: FenveLor.LaneItem<Tiles.SquaredTile<*>>,
    listSelection: ListSelection? = null,
    onIndexChanged: ((Int) -> Unit)? = null,
    fixedFocus: Boolean = false,
    showTitle: Boolean = false,
    disableCarousel: Boolean = false,
    isEditable: Boolean = false,
    refPoints: MeasurementRefPoints? = null,
    overrides: NavigationOverrides? = null,
    navSelection: NavSelection? = null,
    onFocusIn: ((FocusNavigator) -> Unit)? = null,
    onFocusOut: ((FocusNavigator) -> Unit)? = null,
    onLeft: ((FocusNavigator) -> Unit)? = null,
    onRight: ((FocusNavigator) -> Unit)? = null,
    onUp: ((FocusNavigator) -> Unit)? = null,
    onDown: ((FocusNavigator) -> Unit)? = null,
) {

    if (AppContext.toComposeScope().toGenericComposableFlags().isLoggingEnabled) {
        // Debug trace, only written when a log output is set and DEBUG is enabled
        val logOutput = Logger.output
        if (logOutput != null && Logger.level <= Logger.Level.DEBUG) {
            logOutput("O_LaneBase_Options", "render", null, null, true)
        }
    }

    val defaults = FenveLor.Defaults
    // The local val shadows the parameter, so renderLane receives the modifier with the lane
    // height added.
    val modifier = modifier.height(defaults.laneBaseSquaredHeight())
    // copy changes only useCarousel, keeping the six items, central index 0 and fixed focus from
    // laneBaseOptionsConfig.
    val listConfig = defaults.laneBaseOptionsConfig().copy(useCarousel = !disableCarousel)

    // The unnamed null follows named arguments, which Kotlin accepts only in that parameter's own
    // position, here the one after onIndexChanged.
    this.renderLane(
        modifier = modifier,
        tag = tag,
        dataItem = dataItem,
        listSelection = listSelection,
        onIndexChanged = onIndexChanged,
        null,
        customListConfig = listConfig,
        fixedFocus = fixedFocus,
        showTitle = showTitle,
        isEditable = isEditable,
        refPoints = refPoints,
        overrides  = overrides,
        navSelection = navSelection,
        onFocusIn = onFocusIn,
        onFocusOut = onFocusOut,
        onLeft = onLeft,
        onRight = onRight,
        onUp = onUp,
        onDown = onDown,
    )


}

/**
 * Six slots of laneBaseSquaredWidth each, starting at index 0 with focus fixed.
 */
fun FenveLor.Defaults.laneBaseOptionsConfig(): ListConfiguration {
    return ListConfiguration(
        centralIndex    = 0,
        fixedFocus      = true,
        itemCount       = 6,
        itemSize        = this.laneBaseSquaredWidth(),
        orientation     = ListOrientation.Horizontal
    )
}

fun FenveLor.Defaults.laneBaseSquaredHeight(): Dp {
    // Adds 25dp to the squared tile height, so a 100dp tile gives a 125dp lane.
    return Tiles.Constants.M_TILE_SQUARED_HEIGHT + (50.dp / 2)
}

fun FenveLor.Defaults.laneBaseSquaredWidth(): Dp {
    // Adds 12dp to the squared tile width for each slot, so a 100dp tile gives 112dp slots.
    return Tiles.Constants.M_TILE_SQUARED_WIDTH + (24.dp / 2)
}
