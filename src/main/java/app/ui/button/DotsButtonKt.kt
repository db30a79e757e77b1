/*
 * Draws a themed button with a dots icon that takes part in layer navigation. Flashing wraps a
 * LayerScope.Element, which provides the focus state and the layout and focus modifiers. The Box
 * then paints the focused or surface colour, clips to the button shape, adds the flash effect and
 * holds the icon. Its size comes from the two Buttons.Dimensions properties at the end.
 */
package app.ui.button

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.navigation.Element
import app.navigation.DrawableIds
import app.flashing.Flashing
import B5.Icon
import app.navigation.layer.FocusComponent
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.MeasurementRefPoints
import app.ui.button.Button as Buttons
import app.navigation.layer.NavigationOverrides
import tv.theme.AppTheme
import theme.LocalFocusColors

@Composable
fun Buttons.dotsButton(
    modifier:Modifier = Modifier,
    id: String,
    disabled: Boolean = false,
    faded: Boolean = false,
    refPoints: MeasurementRefPoints? = null,
    overrides: NavigationOverrides? = null,
    onFocus: ((FocusComponent) -> Unit)? = null,
    onBlur: ((FocusComponent) -> Unit)? = null,
    onKeyEvent: ((FocusComponent) -> Unit)? = null,
    onClick: () -> Unit = {}
){
  // Faded buttons are drawn at 30% opacity; this modifier is chained after the element's layout
  // and focus modifiers.
  val modifierTeam = if (faded) Modifier.alpha(0.3f) else Modifier
    // Flashing gets onClick, and inside its scope the element is handed flashingClick, while the
    // Box's own clickable calls onClick directly.
    Flashing(onClickFlashing = onClick){
        LayerScope.Element(
            id = id,
            disabled = disabled,
            faded = faded,
            refPoints = refPoints,
            overrides = overrides,
            onFocus = onFocus,
            onBlur = onBlur,
            onKeyEvent = onKeyEvent,
            onClick = flashingClick
        ){
            val elementModifier = modifier.elementLayout().elementFocus().then(modifierTeam)
            // Focused elements take the highlight colour, others the theme's surface colour
            val color = if (focusState.isFocused.value) LocalFocusColors.current.focusedBackground else AppTheme.colors.surface
            Box(
                modifier = elementModifier
                    .background(color, AppTheme.shapes.button)
                    .clip(AppTheme.shapes.button)
                    .flashEffect()
                    .clickable(enabled = !faded && !disabled, onClick = onClick)
                    .size(Buttons.Dimensions.M_BUTTON_DOTS_WIDTH, Buttons.Dimensions.M_BUTTON_DOTS_HEIGHT)
                    .wrapContentSize(Alignment.CenterStart)
                    .padding(start = 23.dp / 2, top = 21.dp / 2, end = 23.dp / 2, bottom = 23.dp / 2)
            ) {
                Icon(
                    resId = DrawableIds.dots,
                    modifier = Modifier.size(54.dp / 2)
                )
            }
        }
    }
}

/**
 * 54.dp / 2 gives 27 dp, and the width below gives 96.dp / 2 = 48 dp.
 */
val Buttons.Dimensions.M_BUTTON_DOTS_HEIGHT: Dp
    get() = 54.dp / 2

val Buttons.Dimensions.M_BUTTON_DOTS_WIDTH: Dp
    get() = 96.dp / 2
