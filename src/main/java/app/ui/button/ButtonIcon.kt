package app.ui.button

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.flashing.Flashing
import app.monitoring.context.BaseAttribute
import app.navigation.layer.FocusComponent
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.MeasurementRefPoints
import app.navigation.layer.NavigationOverrides
import app.ui.badge.Badge
import app.ui.badge.Indicator
import B5.Icon
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.testing.TestTags
import de.meldalio.systemmonitoring.ClickTypes
import valraren.ValraRenScreen
import testing.applyTestTag
import tv.theme.AppTheme
import theme.LocalFocusColors

/**
 * Draws a 30 by 30 dp icon button and sends every click through click tagging, then the flashing
 * wrapper, then the navigation element. The caller's tag becomes both the tagging attribute and
 * the focus id. The other ButtonIcon overloads in this package forward to this one with their own
 * parameter names.
 */
@Composable
fun StyleCatalog.ButtonIcon(
    modifier: Modifier = Modifier,
    tag: String,
    icon: Int,
    contentDescription: String? = null,
    color: Color = Color.Transparent,
    showBadge: Boolean = false,
    selected: Boolean = false,
    enabled: State<Boolean> = remember { mutableStateOf(false) },
    measurementRefPoints: MeasurementRefPoints? = null,
    testTags: TestTags? = null,
    navigationOverrides: NavigationOverrides? = null,
    onFocusChange: ((FocusComponent) -> Unit)? = null,
    onFocusEnter: ((FocusComponent) -> Unit)? = null,
    onFocusExit: ((FocusComponent) -> Unit)? = null,
    onClick: () -> Unit = {},
) {
    // Each click is tagged with this button's tag and the Button click type.
    ValraRenScreen.UITaggingValraRen(
        attributes = listOf(
            BaseAttribute.Click(tag),
            BaseAttribute.ClickType(ClickTypes.Button)
        ),
        onClick = onClick,
    ) {

        // Flashing receives the onClickValraRen that is in scope inside the tagging block. It
        // hands back onClickFlashing, which both the navigation element and the clickable modifier
        // use. A click from either route therefore reaches onClick only through the flashing and
        // tagging wrappers.
        Flashing(onClickFlashing = onClickValraRen) {
            // The tag also serves as the focus id, so two buttons with the same tag share one id.
            // The element takes autofocus only when selected is true. enabled.value is read here
            // and again in the box below, so a change to that state recomposes both.
            LayerScope.Element(
                id = tag,
                autofocus = selected,
                disabled = enabled.value,
                refPoints = measurementRefPoints,
                overrides = navigationOverrides,
                onFocusEnter = onFocusChange,
                onFocusExit = onFocusEnter,
                onClick = onClickFlashing,
            ) {
                // The caller's modifier comes first, so any size or padding it sets applies
                // outside the fixed 30 dp size set further down. The background is drawn with the
                // button shape, and the clip after it trims the icon and badge drawn inside.
                Box(
                    modifier
                        .modifyFocus()
                        .applyFocusModifier()
                        .then(if (!enabled.value) Modifier else Modifier.alpha(0.3f))
                        .applyIndication()
                        .clickable(
                            enabled = !enabled.value,
                            onClick = onClickFlashing,
                        )
                        .semantics(mergeDescendants = false) {
                            // The test tags are set on this node's own semantics, with
                            // mergeDescendants false, so they stay separate from the icon's
                            // content description.
                            applyTestTag(testTags)
                        }
                        .size(Button.Sizes.M_BUTTON_ICON_WIDTH, Button.Sizes.M_BUTTON_ICON_HEIGHT)
                        .background(color = if (visibilityFlag.flag.value) LocalFocusColors.current.focusedBackground else color, shape = AppTheme.shapes.button)
                        .clip(AppTheme.shapes.button),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // 36.dp / 2 gives an 18 dp icon centred in the 30 dp box, which leaves a 6 dp
                    // margin on every side.
                    Icon(
                        id = icon,
                        modifier = Modifier
                            .size(36.dp / 2)
                            .align(Alignment.Center),
                        contentDescription = contentDescription,
                        colorFilter = null,
                    )
                    // The badge is drawn only when showBadge is true. It sits at the top-end
                    // corner, inset 6 dp from the top and 3 dp from the end.
                    if (showBadge) {
                        // The badge colour is the reverse of the background choice. When
                        // visibilityFlag is set, the background is focusedBackground and the badge
                        // is badgeColor. Otherwise the background is the color parameter and the
                        // badge is focusedBackground.
                        Indicator.Badge(
                            Modifier
                                .align(Alignment.TopEnd)
                                .padding(top = 12.dp / 2, end = 6.dp / 2),
                            color = if (visibilityFlag.flag.value) AppTheme.colors.badgeColor else LocalFocusColors.current.focusedBackground,
                        )
                    }
                }
            }
        }
    }
}

/**
 * 60.dp / 2 is 30 dp, which matches the width below, so the button is square.
 */
val Button.Sizes.M_BUTTON_ICON_HEIGHT: Dp
    get() = 60.dp / 2

/**
 * The width is also 30 dp. Changing only one of these two values would make the button stop being
 * square.
 */
val Button.Sizes.M_BUTTON_ICON_WIDTH: Dp
    get() = 60.dp / 2

/**
 * An icon button named [name] in the download rows' call form: [isDisabled] dims it and keeps the
 * focus off it; [onSelect] runs when it gains the focus.
 */
@Composable
fun Button.ButtonIcon(
    name: String,
    modifier: Modifier = Modifier,
    icon: Int,
    onClick: () -> Unit = {},
    isDisabled: State<Boolean> = remember { mutableStateOf(false) },
    onSelect: ((FocusComponent) -> Unit)? = null,
) = StyleCatalog.ButtonIcon(modifier = modifier, tag = name, icon = icon, enabled = isDisabled, onFocusChange = onSelect, onClick = onClick)

/**
 * The icon button in the EPG page's form: [icon] is its tag and focus id, [iconResId] the drawable;
 * [onKeyPress] runs when it gains focus, [onSelect] when it loses it, [onOkPress] on OK.
 */
@Composable
fun StyleCatalog.ButtonIcon(
    modifier: Modifier = Modifier,
    icon: String,
    iconResId: Int,
    selected: Boolean = false,
    testTag: TestTags? = null,
    navigationOverrides: NavigationOverrides? = null,
    onKeyPress: ((FocusComponent) -> Unit)? = null,
    onSelect: ((FocusComponent) -> Unit)? = null,
    onOkPress: () -> Unit = {},
) = ButtonIcon(
    modifier = modifier,
    tag = icon,
    icon = iconResId,
    selected = selected,
    testTags = testTag,
    navigationOverrides = navigationOverrides,
    onFocusChange = onKeyPress,
    onFocusEnter = onSelect,
    onClick = onOkPress,
)

/** The icon button as the personal bar's edit-mode tile calls it: `ButtonIcon.Render(...)` (package button). */
object ButtonIcon
