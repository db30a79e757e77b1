/*
 * Draws an icon button for a focus-driven layout. A public entry point picks the box size and
 * whether label space is reserved, then the private ValraRen wraps the button in click tagging, a
 * Flashing wrapper and a navigable LayerScope element. Inside, a fixed-size Column holds a themed
 * rounded Box with a centred icon. When visibilityFlag.flag.value is true and a label exists, a
 * label of up to two lines sits below the box, and the same flag switches the box to the focused
 * background. Dimming both fades the box and turns off its clickable.
 */
package app.ui.button

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.flashing.Flashing
import B5.Icon
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.monitoring.context.BaseAttribute
import app.navigation.layer.FocusComponent
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.MeasurementRefPoints
import app.navigation.layer.NavigationOverrides
import tv.theme.AppTheme
import theme.LocalFocusColors
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.testing.TestTags
import de.meldalio.systemmonitoring.ClickTypes
import valraren.ValraRenScreen
import testing.applyTestTag

/**
 * visible only decides the Column height: true reserves M_BUTTON_SECONDARY_HEIGHT_MAX so the label
 * can appear below the box without the layout growing, and false uses height. The Box itself is
 * always width by height.
 */
@Composable
private fun ValraRen(
    modifier: Modifier = Modifier,
    id: String,
    iconRes: Int,
    label: String? = null,
    visible: Boolean,
    disabled: Boolean = false,
    dimmed: Boolean = false,
    width: Dp = Button.Sizes.M_BUTTON_SECONDARY_WIDTH,
    height: Dp = Button.Sizes.M_BUTTON_SECONDARY_HEIGHT_MIN,
    refPoints: MeasurementRefPoints? = null,
    testTags: TestTags? = null,
    navOverrides: NavigationOverrides? = null,
    onFocusLeft: ((FocusComponent) -> Unit)? = null,
    onFocusRight: ((FocusComponent) -> Unit)? = null,
    onFocusUp: ((FocusComponent) -> Unit)? = null,
    onClick: () -> Unit = {},
) {
    // Applied only to the Box, not the Column, so a dimmed button's label keeps full opacity while
    // the box drops to 0.3f alpha.
    val scheduledModifier = if (dimmed) Modifier.alpha(0.3f) else Modifier
    // The click attribute falls back to id when no label is given, so an unlabeled button still
    // reports a name, and every button is tagged with the Button click type.
    ValraRenScreen.UITaggingValraRen(
        attributes = listOf(
            BaseAttribute.Click(label ?: id),
            BaseAttribute.ClickType(ClickTypes.Button)
        ),
        onClick = onClick
    ) {
        Flashing(onClickValraRen) {
            // Receives both disabled and dimmed along with the focus callbacks and overrides. The
            // click passed here is onClickFlashing, the same one the Box's clickable uses, rather
            // than the raw onClick.
            LayerScope.Element(
                id, disabled, dimmed,
                refPoints, navOverrides, onFocusLeft, onFocusRight, onFocusUp = onFocusUp, onClick = onClickFlashing
            ) {
                // Height example with defaults: visible true gives 209/2 = 104.5dp and false gives
                // 60dp. The Box takes 60dp of that, leaving 44.5dp for the 12dp top padding and
                // the label.
                Column(
                    modifier = modifier.size(
                        width,
                        if (visible) Button.Sizes.M_BUTTON_SECONDARY_HEIGHT_MAX else height
                    ),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Read through .value during composition, so a change to this flag recomposes
                    // the button and swaps between the focused background and the theme
                    // background.
                    val backgroundColor = if (visibilityFlag.flag.value) {
                        LocalFocusColors.current.focusedBackground
                    } else {
                        AppTheme.colors.buttonBackground
                    }
                    // Order matters here. Alpha comes before background, so the fill fades too.
                    // Clip follows the shaped background, so the indication applied after it stays
                    // inside the button shape. Clickable is enabled only when not dimmed and is
                    // not tied to disabled.
                    Box(modifier = Modifier
                        .modifyFocus()
                        .applyFocusModifier()
                        .then(scheduledModifier)
                        .background(backgroundColor, AppTheme.shapes.button)
                        .clip(AppTheme.shapes.button)
                        .applyIndication()
                        .clickable(!dimmed, onClick = onClickFlashing)
                        .clearAndSetSemantics {
                            // clearAndSetSemantics drops the icon's own semantics, so the test tag
                            // and the optional label set here are all that accessibility and tests
                            // see for the Box.
                            applyTestTag(testTags)
                            // With no label, the Box gets no content description at all, and the
                            // icon's contentDescription is null either way.
                            label?.let { contentDescription = it }
                        }
                        .size(width, height)) {
                        // The icon stays centred at 54/2 = 27dp whatever the box size, so in the
                        // 50dp sized variant it keeps the same size with a smaller margin.
                        Icon(
                            iconRes,
                            Modifier.align(Alignment.Center).size(54.dp / 2),
                            contentDescription = null,
                            colorFilter = null,
                        )
                    }
                    // The label is 225/2 = 112.5dp wide, wider than the 60dp box, centred by the
                    // Column and cut to two lines with an ellipsis.
                    if (visibilityFlag.flag.value && label != null) StringText(
                        label,
                        Modifier
                            .padding(top = 24.dp / 2)
                            .width(225.dp / 2),
                        color = AppTheme.colors.text,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = LocalTextStyle.current.merge(AppTheme.typography.buttonLabel)
                    )
                }
            }
        }
    }
}

/**
 * Always reserves label height (visible = true) at the default 60dp box width and height, so the
 * button's footprint is the same whether or not the label is currently showing.
 */
@Composable
fun Button.TaggedValraRen(
    modifier: Modifier = Modifier,
    id: String,
    iconRes: Int,
    label: String? = null,
    disabled: Boolean = false,
    dimmed: Boolean = false,
    refPoints: MeasurementRefPoints? = null,
    testTags: TestTags? = null,
    navOverrides: NavigationOverrides? = null,
    onFocusLeft: ((FocusComponent) -> Unit)? = null,
    onFocusRight: ((FocusComponent) -> Unit)? = null,
    onFocusUp: ((FocusComponent) -> Unit)? = null,
    onClick: () -> Unit = {},
) = ValraRen(
    modifier = modifier,
    id = id,
    iconRes = iconRes, label = label,
    visible = true, disabled = disabled, dimmed = dimmed,
    refPoints = refPoints, testTags = testTags,
    navOverrides = navOverrides,
    onFocusLeft = onFocusLeft, onFocusRight = onFocusRight, onFocusUp = onFocusUp,
    onClick = onClick
)

/**
 * Takes no label or test tags. With visible false, the Column is just the 60dp box height, and the
 * click is tagged with id.
 */
@Composable
fun Button.SimpleValraRen(
    modifier: Modifier = Modifier,
    id: String,
    iconRes: Int,
    disabled: Boolean = false,
    dimmed: Boolean = false,
    refPoints: MeasurementRefPoints? = null,
    navOverrides: NavigationOverrides? = null,
    onFocusLeft: ((FocusComponent) -> Unit)? = null,
    onFocusRight: ((FocusComponent) -> Unit)? = null,
    onFocusUp: ((FocusComponent) -> Unit)? = null,
    onClick: () -> Unit = {},
) = ValraRen(
    modifier = modifier,
    id = id,
    iconRes = iconRes,
    visible = false, disabled = disabled, dimmed = dimmed,
    refPoints = refPoints,
    navOverrides = navOverrides,
    onFocusLeft = onFocusLeft, onFocusRight = onFocusRight, onFocusUp = onFocusUp,
    onClick = onClick
)

/**
 * Uses the 50dp square box and reserves label height only when a label is passed. That reserved
 * height is still the default 104.5dp maximum.
 */
@Composable
fun Button.SizedValraRen(
    modifier: Modifier = Modifier,
    id: String,
    iconRes: Int,
    label: String? = null,
    disabled: Boolean = false,
    dimmed: Boolean = false,
    refPoints: MeasurementRefPoints? = null,
    testTags: TestTags? = null,
    navOverrides: NavigationOverrides? = null,
    onFocusLeft: ((FocusComponent) -> Unit)? = null,
    onFocusRight: ((FocusComponent) -> Unit)? = null,
    onFocusUp: ((FocusComponent) -> Unit)? = null,
    onClick: () -> Unit = {},
) = ValraRen(
    modifier = modifier,
    id = id,
    iconRes = iconRes, label = label,
    visible = label != null, disabled = disabled, dimmed = dimmed,
    width = Button.Sizes.M_BUTTON_SECONDARY_S_WIDTH, height = Button.Sizes.M_BUTTON_SECONDARY_S_HEIGHT,
    refPoints = refPoints, testTags = testTags,
    navOverrides = navOverrides,
    onFocusLeft = onFocusLeft, onFocusRight = onFocusRight, onFocusUp = onFocusUp,
    onClick = onClick
)

/**
 * Each size is written as a halved value, here 100/2 = 50dp for the small box.
 */
val Button.Sizes.M_BUTTON_SECONDARY_S_WIDTH: Dp get() = 100.dp / 2
val Button.Sizes.M_BUTTON_SECONDARY_S_HEIGHT: Dp get() = 100.dp / 2

/**
 * 120/2 = 60dp, the default box width, matched by HEIGHT_MIN for a square box.
 */
val Button.Sizes.M_BUTTON_SECONDARY_WIDTH: Dp get() = 120.dp / 2
val Button.Sizes.M_BUTTON_SECONDARY_HEIGHT_MIN: Dp get() = 120.dp / 2
/**
 * 209/2 = 104.5dp, the Column height whenever label space is reserved.
 */
val Button.Sizes.M_BUTTON_SECONDARY_HEIGHT_MAX: Dp get() = 209.dp / 2
