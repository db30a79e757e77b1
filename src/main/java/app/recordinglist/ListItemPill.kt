package app.recordinglist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.flashing.Flashing
import B5.Icon
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.navigation.layer.FocusComponent
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.MeasurementRefPoints
import app.navigation.layer.NavigationOverrides
import app.navigation.layer.ScopedFocusComponent
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.testing.TestTags
import tv.theme.AppTheme

/**
 * Width can vary from 30dp to 261.5dp depending on the text.
 */
@Composable
fun ScopedFocusComponent.ScopedPill(
    modifier: Modifier = Modifier,
    text: String,
    value: Int? = null,
    onClick: () -> Unit
) = PillContent(
        modifier = modifier,
        text = text,
        value = value,
        minWidth = Singletons.NoOp.M_LISTITEM_PILL_WIDTH_MIN,
        maxWidth = Singletons.NoOp.M_LISTITEM_PILL_WIDTH_MAX,
        onClick = onClick
    )

@Composable
fun Singletons.FlashingPill(
    modifier: Modifier = Modifier,
    id: String,
    text: String,
    value: Int? = null,
    disabled: Boolean = false,
    selected: Boolean = false,
    measurement: MeasurementRefPoints? = null,
    navigation: NavigationOverrides? = null,
    onFocusGained: (FocusComponent.() -> Unit)? = null,
    onFocusLost: (FocusComponent.() -> Unit)? = null,
    onFocusChanged: (FocusComponent.() -> Unit)? = null,
    onClick: () -> Unit = {}
) {
    // Element and pill both click through onClickFlashing from the Flashing scope, so onClick is
    // only passed to Flashing and never called here directly.
    Flashing(
        onClickFlashing = onClick,
    ) {
        LayerScope.Element(
            id = id,
            disabled = disabled,
            autofocus = selected,
            refPoints = measurement,
            overrides = navigation,
            onFocusEnter = withFocusChanged(onFocusGained, onFocusChanged),
            onFocusExit = withFocusChanged(onFocusLost, onFocusChanged),
            onClick = onClickFlashing,
        ) {
            ScopedPill(
                modifier = modifier.applyFocusModifier(),
                text = text,
                value = value,
                onClick = onClickFlashing
            )
        }
    }
}

/**
 * Min and max are both M_LISTITEM_PILL_WIDTH_OPTION, so the pill is always 221.5dp wide.
 */
@Composable
fun ScopedFocusComponent.ScopedPillAlt(
    modifier: Modifier = Modifier,
    text: String,
    value: Int? = null,
    onClick: () -> Unit
) = PillContent(
        modifier = modifier,
        text = text,
        value = value,
        minWidth = Singletons.NoOp.M_LISTITEM_PILL_WIDTH_OPTION,
        maxWidth = Singletons.NoOp.M_LISTITEM_PILL_WIDTH_OPTION,
        onClick = onClick
    )

/**
 * A pill component with the fixed option width, wrapped in a flashing click feedback
 *
 * @param id The ID of the pill component
 * @param text The text content of the pill
 * @param value An optional value that can be displayed within the pill (as icon resource)
 * @param modifier Modifiers to be applied to this composable
 * @param enabled Passed on to the focusable element
 * @param selected Passed on to the focusable element
 * @param measurement Measurement overrides for the component
 * @param navigation Navigation overrides for the component
 * @param onFocusGained Callback triggered when the component gains focus
 * @param onFocusLost Callback triggered when the component loses focus
 * @param onFocusChanged Callback triggered when the component's focus state changes
 * @param onClick Callback triggered when the pill is clicked
 */
@Composable
fun Singletons.FlashingPillAlt(
    modifier: Modifier = Modifier,
    id: String,
    text: String,
    value: Int? = null,
    disabled: Boolean = false,
    selected: Boolean = false,
    measurement: MeasurementRefPoints? = null,
    navigation: NavigationOverrides? = null,
    onFocusGained: (FocusComponent.() -> Unit)? = null,
    onFocusLost: (FocusComponent.() -> Unit)? = null,
    onFocusChanged: (FocusComponent.() -> Unit)? = null,
    onClick: () -> Unit = {}
) {
    // Same wiring as FlashingPill, but the content has the fixed option width.
    Flashing(
        onClickFlashing = onClick,
    ) {
        LayerScope.Element(
            id = id,
            disabled = disabled,
            autofocus = selected,
            refPoints = measurement,
            overrides = navigation,
            onFocusEnter = withFocusChanged(onFocusGained, onFocusChanged),
            onFocusExit = withFocusChanged(onFocusLost, onFocusChanged),
            onClick = onClickFlashing,
        ) {
            ScopedPillAlt(
                modifier = modifier.applyFocusModifier(),
                text = text,
                value = value,
                onClick = onClickFlashing
            )
        }
    }
}

private fun withFocusChanged(
    handler: (FocusComponent.() -> Unit)?,
    onFocusChanged: (FocusComponent.() -> Unit)?,
): (FocusComponent.() -> Unit)? =
    if (onFocusChanged == null) handler else { { handler?.invoke(this); onFocusChanged.invoke(this) } }

@Composable
private fun ScopedFocusComponent.PillContent(
    modifier: Modifier = Modifier,
    text: String,
    value: Int? = null,
    minWidth: Dp,
    maxWidth: Dp,
    onClick: () -> Unit = {}
) {
    // Half the 36dp gap (18dp) goes on each side of the pill's content.
    val gapSizeStartEnd = 36.dp
    val horizontalPadding = gapSizeStartEnd / 2
    val iconSize = 24.dp / 2
    // Horizontal space taken by the paddings and the optional icon
    val horizontalPaddingPillContent = horizontalPadding * 2 + when {
        // The icon adds an 18dp gap plus its 12dp size, so the total is 36dp without an icon and
        // 66dp with one.
        value == null -> 0.dp / 2
        else -> horizontalPadding + iconSize
    }

    val buttonShape = RoundedCornerShape(30.dp / 2)

    // Clip comes before background so the fill takes the rounded shape. Clickable comes before
    // padding so the padded area also takes clicks.
    val combinedModifier = modifier.modifyFocus()
        .height(Singletons.NoOp.M_LISTITEM_PILL_HEIGHT)
        .widthIn(
            min = minWidth,
            max = maxWidth,
        )
        .clip(buttonShape)
        .background(
            color = when {
                // Fill follows the element's visibility flag, not the focus callbacks.
                visibilityFlag.flag.value ->
                    AppTheme.colors.focusBackground

                else -> AppTheme.colors.buttonBackground
            },
        )
        .clickable(
            onClick = onClick,
        )
        .padding(
            start = horizontalPadding,
            end = horizontalPadding
        )

    Row(
        modifier = combinedModifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Text slot width is the pill's max width minus the padding/icon total. For the list pill
        // that is 261.5dp − 36dp = 225.5dp, or 195.5dp with an icon. For the option pill it is
        // 221.5dp − 36dp = 185.5dp, or 155.5dp with an icon.
        val maxTextWidth = maxWidth - horizontalPaddingPillContent
        // The smaller of the pill's min width and the text slot is the text's min width, so the
        // text slot grows with the text up to maxTextWidth. Long text is ellipsized on one line.
        val pillTextWidth = minOf(
            minWidth,
            maxTextWidth,
        )

        StringText(
            text = text,
            modifier = Modifier.widthIn(
                min = pillTextWidth,
                max = maxTextWidth
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = LocalTextStyle.current.merge(
                AppTheme.typography.label2,
            ),
        )

        // Value is used as an icon resource id. If it is null, no icon is drawn and no space is
        // reserved for one.
        value?.let {
            Icon(
                id = it,
                modifier = Modifier
                    .padding(start = horizontalPadding)
                    .size(iconSize),
                contentDescription = null,
                colorFilter = null
            )
        }
    }
}

/**
 * Height 30dp, with a 15dp corner radius, so the ends are fully round.
 */
val Singletons.NoOp.M_LISTITEM_PILL_HEIGHT: Dp get() = 60.dp / 2

val Singletons.NoOp.M_LISTITEM_PILL_WIDTH_MAX: Dp get() = 523.dp / 2

val Singletons.NoOp.M_LISTITEM_PILL_WIDTH_MIN: Dp get() = 60.dp / 2

val Singletons.NoOp.M_LISTITEM_PILL_WIDTH_OPTION: Dp get() = 443.dp / 2
