/*
 * Draws a player control button: a circular-looking icon box with a text label above it that
 * appears only while the element has focus. The whole content sits inside Flashing, whose flashing
 * callback is handed both to the navigation Element and to the icon box's clickable, so a key
 * press and a touch run the same path. Focus state comes from the Element scope and drives both
 * label visibility and background colour.
 */
package app.ui.button

import B5.Icon
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import app.flashing.Flashing
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.navigation.layer.FocusComponent
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.MeasurementRefPoints
import app.navigation.layer.NavigationOverrides
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.testing.TestTags
import testing.applyTestTag
import tv.theme.AppTheme
import theme.LocalFocusColors as LocalColors
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

/**
 * When disabled, the button still takes focus and navigation callbacks, but clicks become no-ops
 * and the label and icon fade to 60% opacity.
 */
@Composable
fun StyleCatalog.PlayerButton(
    modifier: Modifier = Modifier,
    id: String,
    iconRes: Int,
    text: String? = null,
    selected: Boolean = false,
    disabled: Boolean = false,
    layer: MeasurementRefPoints? = null,
    tags: TestTags? = null,
    navigation: NavigationOverrides? = null,
    onFocusChanged: ((FocusComponent) -> Unit)? = null,
    onFocusEvent: ((FocusComponent) -> Unit)? = null,
    onKeyEvent: ((FocusComponent) -> Unit)? = null,
    onClick: () -> Unit = {},
) {
    Flashing(onClick = onClick) {
        LayerScope.DEFAULT.Element(
            id = id,
            selected = selected,
            onSelect = layer,
            navigation = navigation,
            onFocusChanged = onFocusChanged,
            onFocusEvent = onFocusEvent,
            onKeyEvent = onKeyEvent,
            // A disabled button skips the flash and does nothing.
            onClick = if (disabled) ({}) else flashing
        ) {
            // Read once here and used to decide whether the label is composed; the background
            // below reads the same state again.
            val focused = focusState.focused.value
            // Fixed footprint from the helpers below: 30 dp wide by 80 dp tall.
            Column(
                modifier = modifier.size(StyleCatalog.DefaultHolder.playerButtonWidth(), StyleCatalog.DefaultHolder.playerButtonHeight()),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // This box is empty, and so has no height, while unfocused; once the label shows,
                // it takes room in the column above the icon box.
                Box(modifier = Modifier.width(80.dp / 2)) {
                    // The label is only shown while the button is focused.
                    if (focused && text != null) {
                        // requiredWidth gives the label 110 dp, ignoring the narrow column
                        // constraints, so it spreads past the button and is centred at the bottom
                        // with 6 dp of space above the icon; text beyond two lines is cut with an
                        // ellipsis.
                        StringText(
                            text = text,
                            modifier = Modifier
                                    .padding(bottom = 12.dp / 2)
                                    .align(Alignment.BottomCenter)
                                    .alpha((if (disabled) 0.6f else 1f))
                                    .requiredWidth(220.dp / 2),
                            color = AppTheme.colors.label,
                            style =
                            LocalTextStyle.current
                                    .merge(AppTheme.typography.label)
                            ,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 2,
                        )
                    }
                }
                // Clipping comes after the background, so the flash effect and touch feedback
                // drawn later stay inside the button shape. The semantics are replaced with the
                // test tag only.
                Box(
                    modifier = Modifier
                            .registerFocus()
                            .handleFocus()
                            .background(
                                if (focusState.focused.value) LocalColors.current.focusedBackground
                                else Color.White.copy(alpha = 0.15f),
                                AppTheme.shapes.button
                            )
                            .clip(AppTheme.shapes.button)
                            .flashEffect()
                            .clickable(enabled = !disabled, onClick = flashing)
                            .clearAndSetSemantics { applyTestTag(tags) }
                            .size(60.dp / 2, 60.dp / 2),
                ) {
                    // The 18 dp icon is centred in the 30 dp box.
                    Icon(iconRes, modifier =
                        Modifier
                                .align(Alignment.Center)
                                .size(36.dp / 2)
                                .alpha((if (disabled) 0.6f else 1f))
                    )
                }
            }
        }
    }
}

/**
 * Half of 60 dp, giving 30 dp.
 */
fun StyleCatalog.DefaultHolder.playerButtonWidth() = 60.dp / 2

/**
 * (60 + 100) / 2 gives 80 dp of height, enough for the icon box plus the label above it.
 */
fun StyleCatalog.DefaultHolder.playerButtonHeight() = (60.dp + 100.dp) / 2
