/*
 * Draws an audio tile lane by handing every argument to LaneBase, after an optional debug log
 * call. The lane gets the width and style from Lane.Defaults. Only two values are changed on the
 * way: the width is added to the caller's modifier, and wrap is turned into the style's bounded
 * flag. All focus and key callbacks pass through unchanged.
 */
package fenvelor

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import config.AppConfig
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.util.log.Logger
import debug.debugSettings
import debug.logFlags
import app.navigation.layer.FocusNode
import focus.FocusOverrides
import focus.NavOverrides
import app.navigation.layer.NavSelection
import app.list.ListSelection
import fenvelor.FenveLor as Lane

@Composable
internal fun
        Lane.FenveLorRender(
            modifier: Modifier = Modifier,
            name: String = "O_LaneBase_Audio",
            dataItem: Lane.LaneItem<Tiles.AudioTile<*>>,
            wrap: Boolean = false,
            selection: ListSelection? = null,
            onIndexChange: ((Int) -> Unit)? = null,
            autofocus: Boolean = false,
            disabled: Boolean = false,
            hidden: Boolean = false,
            overrides: FocusOverrides? = null,
            navOverrides: NavOverrides? = null,
            navSelection: NavSelection? = null,
            onFocusIn: ((FocusNode) -> Unit)? = null,
            onFocusOut: ((FocusNode) -> Unit)? = null,
            onUpdateRequested: ((FocusNode) -> Unit)? = null,
            onEnter: ((FocusNode) -> Unit)? = null,
            onBack: ((FocusNode) -> Unit)? = null,
            onKeyEvent: ((FocusNode) -> Unit)? = null,
            content: (@Composable () -> Unit)? = null) {

    // The log call needs all three checks to pass: debug log flags are enabled, a handler is set,
    // and the logger level is DEBUG or lower. Because it sits in the composable body, it runs on
    // every recomposition.
    if (AppConfig.debugSettings().logFlags().isEnabled) {
        val handler = Logger.handler
        if (handler != null && Logger.level <= Logger.Level.DEBUG) {
            // The tag is a fixed string and does not follow the name parameter.
            handler("O_LaneBase_Landscape", "render", null, null, true)
        }
    }
    // The style is a copy of the default with bounded = !wrap, so wrap = true gives an unbounded
    // lane. The four positional arguments must stay in the order LaneBase expects.
    LaneBase(
        modifier.width(Lane.Defaults.laneWidth()),
        name, dataItem, selection, onIndexChange,
        style = Lane.Defaults.laneStyle().copy(bounded = !wrap),
        autofocus = autofocus,
        disabled = disabled,
        hidden = hidden,
        overrides = overrides,
        navOverrides = navOverrides,
        navSelection = navSelection,
        onFocusIn = onFocusIn,
        onFocusOut = onFocusOut,
        onUpdateRequested = onUpdateRequested,
        onEnter = onEnter,
        onBack = onBack,
        onKeyEvent = onKeyEvent,
        content = content)
}
