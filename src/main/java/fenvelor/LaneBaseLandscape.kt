package fenvelor

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.configuration.AppContext
import app.list.ListSelection
import app.navigation.layer.FocusNavigator
import de.meldalio.android.compose.navigation.MeasurementRefPoints
import app.navigation.layer.NavSelection
import app.navigation.layer.NavigationOverrides
import app.settings2.toComposeScope
import app.settings2.toGenericComposableFlags
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.util.log.Logger

/**
 * Landscape lane. It fixes the lane height and list setup from FenveLor.Defaults and passes
 * every other argument straight to renderLane.
 */
@Composable
fun FenveLor.renderLaneBaseLandscape(
    modifier: Modifier = Modifier,
    tag: String = "O_LaneBase_Landscape",
    dataItem: FenveLor.LaneItem<Tiles.TypedTile<*, *>>,
    disableCarousel: Boolean = false,
    listSelection: ListSelection? = null,
    onIndexChanged: ((Int) -> Unit)? = null,
    fixedFocus: Boolean = false,
    showTitle: Boolean = false,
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
    content: @Composable (() -> Unit)? = null,
) {
    // The flag check comes first, so the logger is only consulted when the compose flags for this
    // scope are on.
    if (AppContext.toComposeScope().toGenericComposableFlags().isLoggingEnabled) {
        // Debug trace, only written when a log output is set and DEBUG is enabled
        val logOutput = Logger.output
        // Logger.output is read into a local so the null check and the call see the same value.
        if (logOutput != null && Logger.level <= Logger.Level.DEBUG) {
            logOutput("O_LaneBase_Landscape", "render", null, null, true)
        }
    }

    val defaults = FenveLor.Defaults
    // This height goes after the caller's modifier. In Compose the first size constraint in a
    // chain wins, so a height the caller sets takes precedence.
    val modifier = modifier.height(defaults.landscapeHeight())
    // Only useCarousel is replaced; every other field keeps the landscape default.
    val listConfig = defaults.landscapeListConfig()
        .copy(useCarousel = !disableCarousel)

    this.renderLane(
        modifier = modifier,
        tag = tag,
        dataItem = dataItem,
        listSelection = listSelection,
        onIndexChanged = onIndexChanged,
        fixedFocus = fixedFocus,
        showTitle = showTitle,
        customListConfig = listConfig,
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
        content = content,
    )
}

/** The landscape lane in the installed-apps demo's form: [idForDpad] names its container, [itemContent] is its lane. */
@Composable
fun FenveLor.renderLaneBaseLandscape(idForDpad: String, itemContent: FenveLor.LaneItem<Tiles.TypedTile<*, *>>) =
    renderLaneBaseLandscape(tag = idForDpad, dataItem = itemContent)

/** A channel's lane as the TV-provider demo builds it: its [title] (none before a channel is picked) and [items]. */
fun FenveLor.Companion.ChannelLane(title: String?, items: List<Tiles.TypedTile<*, *>>) =
    FenveLor.LaneItem(title = title, tiles = items)
