package app.background2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import app.background.BackgroundState
import app.background.BackgroundStates
import app.background.renderControls
import de.meldalio.android.compose.ui.Global.PageFocusState
import de.meldalio.android.compose.ui.background.Behavior

/**
 * The page background drawn in place by a page (the EPG page). BackgroundImageKt.kt of this package is an older copy of
 * app.background's page background and stays out; this hands the page's image, behavior and focus state on to it.
 */
object PageBackgrounds

/**
 * Draws [currentValue] as the page's background image the way [source] lays it out for focus [state]. The page colour,
 * cross-fade and overlays are app.background's (it has no options for [crossfade], [topColor], [bottomColor], [blur]).
 */
@Composable
fun PageBackgrounds.BackgroundImage(
    source: Behavior,
    currentValue: String,
    state: PageFocusState,
    crossfade: Boolean = true,
    topColor: Color? = null,
    bottomColor: Color? = null,
    blur: Boolean = false,
) {
    val states = remember { BackgroundStates() }
    states.pageState.value = BackgroundState.Page(currentValue, source, state)
    renderControls(states)
}

/** The page background demo's form: [behavior] lays out the image [url] for focus [focusState]. */
@Composable
fun PageBackgrounds.BackgroundImage(behavior: Behavior, url: String, focusState: PageFocusState) =
    BackgroundImage(source = behavior, currentValue = url, state = focusState)

/** The page background under the name the maxi player draws its stage by (`Background.BackgroundImage`). */
object Background

/** The maxi player's form: the stage image [backgroundId] laid out as [example] lays it out for focus [focusState]. */
@Composable
fun Background.BackgroundImage(example: Behavior, backgroundId: String, focusState: PageFocusState) =
    PageBackgrounds.BackgroundImage(source = example, currentValue = backgroundId, state = focusState)
