/*
 * Draws a tile-shaped toggle for an age lock, with a locked or unlocked icon and an optional
 * one-line label. The public composable registers the tile as a navigation Element, so focus,
 * clicks and keys pass through it, and wraps it in Flashing so that a click also flashes. Every
 * click path reports the current checked state to onCheckedChange, and the caller works out the
 * next state. AgeButtonContent picks the icon from the state, and the private Sizes extensions set
 * its size.
 */
package app.ui.button

import B5.Icon
import app.navigation.layer.LayerScope
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.MeasurementRefPoints
import app.navigation.layer.NavigationOverrides
import app.navigation.layer.FocusComponent as ScopedFocusComponent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.style.TextOverflow
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.compose.ui.molecules.button.ToggleAgeButtonState
import de.meldalio.android.testing.TestTags
import testing.applyTestTag
import app.navigation.DrawableIds
import app.lane.TextComposables.LocalTextStyle as LocalStringTextStyle
import app.lane.TextComposables.StringText
import app.focus.FocusBorder
import app.flashing.Flashing
import tv.theme.AppTheme

/**
 * Draws only the icon: LOCKED and PIN share the locked drawable, so the two look the same here and
 * only UNLOCKED shows the open lock.
 */
@Composable
private fun AgeButtonContent(
    state: ToggleAgeButtonState,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            modifier = Modifier.size(
                width = Button.Sizes.iconWidth(),
                height = Button.Sizes.iconHeight(),
            ),
            id = when (state) {
                ToggleAgeButtonState.LOCKED -> DrawableIds.ageLocked
                ToggleAgeButtonState.UNLOCKED -> DrawableIds.ageUnlocked
                ToggleAgeButtonState.PIN -> DrawableIds.ageLocked
            }
        )
    }
}

/**
 * Halves 72 dp, giving a 36 dp wide icon; iconHeight returns the same value, so the icon is
 * square.
 */
private fun Button.Sizes.iconWidth(): Dp {
    return Dp(72.dp.value / 2)
}

private fun Button.Sizes.iconHeight(): Dp {
    return Dp(72.dp.value / 2)
}

@Composable
fun Button.ToggleAgeButton(
    modifier: Modifier = Modifier,
    id: String,
    text: String? = null,
    checked: ToggleAgeButtonState,
    disabled: Boolean = false,
    hidden: Boolean = false,
    autofocus: Boolean = false,
    refPoints: MeasurementRefPoints? = null,
    navigationOverrides: NavigationOverrides? = null,
    tags: TestTags? = null,
    testTag: String? = null,
    onFocusUpHandler: (ScopedFocusComponent.() -> Unit)? = null,
    onFocusDownHandler: (ScopedFocusComponent.() -> Unit)? = null,
    onFocusRightIn: (ScopedFocusComponent.() -> Unit)? = null,
    onCheckedChange: (ToggleAgeButtonState) -> Unit = {},
) {
    // The same callback runs from three places: the flash click, the Element's onClick and the
    // Box's clickable. Each passes the unchanged checked value.
    Flashing(onClickFlashing = { onCheckedChange(checked) }) {
        val onClickLambda = { onCheckedChange(checked) }
        // onFocusUpHandler is wired as onFocusEnter and onFocusDownHandler as onFocusExit. The
        // disabled flag goes both to navigation and to the Box below, while autofocus goes only
        // here.
        LayerScope.Element(
            id = id,
            autofocus = autofocus,
            disabled = disabled,
            refPoints = refPoints,
            overrides = navigationOverrides,
            onFocusEnter = onFocusUpHandler,
            onFocusExit = onFocusDownHandler,
            onClick = onClickLambda
        ) {
            // RIGHT on the button runs onFocusRightIn instead of moving the focus.
            if (onFocusRightIn != null) LayerScope.Key(KeyFilter(KeyCodeConfig.RIGHT_KEY)) { onFocusRightIn(this); true }

            // Modifier order matters here. Alpha dims everything drawn after it to 30% when the
            // tile is disabled, and clickable ignores touch clicks in that state. Clip comes
            // before background so the fill takes the tile shape. The size is 273/2 by 234/2,
            // which is 136.5 by 117 dp.
            Box(
                modifier = modifier
                    .alpha(alpha = if (disabled) 0.3f else 1.0f)
                    .modifyFocus()
                    .clickable(
                        enabled = !disabled,
                        onClick = { onCheckedChange(checked) }
                    )
                    .semantics(mergeDescendants = false) {
                        applyTestTag(tags, testTag ?: "")
                        // Only UNLOCKED is reported as Off. LOCKED and PIN both report On, so
                        // accessibility services see the PIN state as checked.
                        toggleableState = if (checked == ToggleAgeButtonState.UNLOCKED) ToggleableState.Off else ToggleableState.On
                    }
                    .size(width = 273.dp / 2, height = 234.dp / 2)
                    .clip(AppTheme.shapes.tile)
                    .background(color = AppTheme.colors.tileBackground)
                    .applyFocusModifier(),
                contentAlignment = Alignment.Center
            ) {

                // The top padding of 24.5 dp (49/2) and the icon's bottom padding of 29.5 dp
                // (59/2) set the spacing from the tile edge to the icon and from the icon to the
                // label.
                Column(
                    modifier = Modifier
                        .padding(top = 49.dp / 2)
                        .fillMaxWidth()
                ) {

                    AgeButtonContent(
                        checked,
                        Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(bottom = 59.dp / 2)
                    )
                    // With a null text no label is drawn and the icon keeps the same top offset. A
                    // long label is cut to one line with an ellipsis, and in the merge the values
                    // set in tileLabel override the inherited local style.
                    text?.let {
                        StringText(
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            text = it,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = LocalStringTextStyle.current.merge(AppTheme.typography.tileLabel)
                        )
                    }
                }
                // Declared after the Column, so the Box draws the border on top of the content.
                // Whether it shows depends only on visibilityFlag.flag.
                FocusBorder(
                    modifier = Modifier
                        .fillMaxWidth(),
                    isFocused = visibilityFlag.flag,
                    shape = AppTheme.shapes.tile
                )
            }
        }

    }

}
