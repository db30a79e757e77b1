/*
 * Draws a focusable keypad key whose size and padding follow its content: an icon, a one-character
 * label or a longer label. KeypadButton builds its modifier chain (fixed size, dimming when
 * disabled, focus background, click handling, semantics) and places the content inside Flashing
 * and a LayerScope.Element, which handles focus and navigation. KeypadButtonWithText turns a plain
 * string into FormattedText and delegates to KeypadButton. Key dimensions come from the three
 * extension properties on StyleCatalog.DefaultHolder at the end.
 */
package app.ui.button

import app.flashing.Flashing
import B5.Icon
import app.lane.AnnotatedText
import app.navigation.layer.FocusComponent
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.MeasurementRefPoints
import app.navigation.layer.NavigationOverrides
import bbcode.FormattedText
import bbcode.appendRegular
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.testing.TestTags
import testing.applyTestTag
import tv.theme.AppTheme
import theme.LocalFocusColors as LocalAppColors

@Composable
fun StyleCatalog.KeypadButton(
    modifier: Modifier = Modifier,
    id: String,
    text: FormattedText? = null,
    @DrawableRes icon: Int? = null,
    selected: Boolean = false,
    disabled: Boolean = false,
    refPoints: MeasurementRefPoints? = null,
    navigationOverrides: NavigationOverrides? = null,
    onFocusEnter: ((FocusComponent) -> Unit)? = null,
    onFocusExit: ((FocusComponent) -> Unit)? = null,
    onFocusChanged: ((FocusComponent) -> Unit)? = null,
    onClick: () -> Unit = {},
) {
    val annotatedText = text?.composeAnnotatedString(buttonTextStyles)
    // Null when there is no text. The length is taken from the composed string, and an empty label
    // gives 0.
    val textLength = annotatedText?.text?.length

    // Labels longer than one character get the wide key size
    val buttonSize = when {
        // Covers no text, an empty label and a single character: for example "7" gives a 36 by 36
        // dp key.
        textLength == null || textLength <= 1 -> {
            Modifier
                .size(
                    width = StyleCatalog.DefaultHolder.KEYBUTTON_WIDTH,
                    height = StyleCatalog.DefaultHolder.KEYBUTTON_HEIGHT,
                )
        }
        else -> {
            // Any label of two or more characters, such as "OK", gives a 60 by 36 dp key.
            Modifier
                .size(
                    width = StyleCatalog.DefaultHolder.KEYBUTTON_WIDTH_WIDE,
                    height = StyleCatalog.DefaultHolder.KEYBUTTON_HEIGHT,
                )
        }
    }

    // Disabled keys are drawn at 30% opacity. Clicks are turned off separately through the
    // Element's disabled flag and clickable's enabled flag.
    val disabledModifier = when (disabled) {
        false -> {
            Modifier
        }
        else -> {
            Modifier.alpha(0.3f)
        }
    }

    // Horizontal padding depends on whether an icon, a single character or a longer label is shown
    val contentPadding = when {
        // An icon takes precedence over text, both here and in the content drawn below.
        icon != null -> PaddingValues(start = 9.dp, end = 9.dp)
        // An empty label (length 0) falls through to the 11/6 dp padding even though it gets the
        // narrow size.
        textLength != null && textLength == 1 -> PaddingValues(start = 6.dp, end = 6.dp)
        else -> PaddingValues(start = 11.dp, end = 6.dp)
    }

    Flashing(onClickFlashing = onClick) {

        // A selected key asks for autofocus.
        LayerScope.Element(
            id = id,
            autofocus = selected,
            disabled = disabled,
            refPoints = refPoints,
            overrides = navigationOverrides,
            onFocusEnter = if (onFocusChanged == null) onFocusEnter else { component: FocusComponent ->
                onFocusEnter?.invoke(component)
                // When onFocusChanged is given, it runs after onFocusEnter here and after
                // onFocusExit below, so it fires on both entering and leaving focus.
                onFocusChanged(component)
            },
            onFocusExit = if (onFocusChanged == null) onFocusExit else { component: FocusComponent ->
                onFocusExit?.invoke(component)
                onFocusChanged(component)
            },
            onClick = onClickFlashing,
        ) {

            // The caller's modifier comes first and the disabled alpha is added on top of the
            // focus modifiers.
            val focusModifier = modifier.modifyFocus().applyFocusModifier()
                .then(disabledModifier)

            // When the scope's visibilityFlag is true, the key gets the theme's focused
            // background; otherwise the background is transparent.
            val background = when (visibilityFlag.flag.value) {
                true -> {
                    LocalAppColors.current.focusedBackground
                }
                else -> {
                    Color.Transparent
                }
            }

            val shape = AppTheme.shapes.button

            // The background is drawn with the shape and then clipped, so the indication and click
            // area follow the same shape. The clickable uses onClick directly, while the Element
            // receives onClickFlashing.
            val clickableModifier = focusModifier
                    .background(color = background, shape = shape)
                    .clip(shape)
                    .applyIndication().clickable(
                enabled = !disabled,
                onClick = onClick,
            )

            // Remembered per text, so the semantics lambda is rebuilt only when the label changes.
            // Icon-only keys get a description of a single space.
            val semantics: SemanticsPropertyReceiver.() -> Unit = remember(text) {
                {
                    applyTestTag(tag = TestTags.GLOBAL_KEYPAD_BUTTON)
                    contentDescription = text?.text ?: " "
                }
            }

            // clearAndSetSemantics replaces the children's semantics with the tag and description
            // above. The padding comes after the size, so it insets the content within the fixed
            // key size.
            val finalModifier = clickableModifier
                .clearAndSetSemantics(semantics)
                .then(buttonSize)
                .padding(contentPadding)

            Box(
                modifier = finalModifier,
            ) {
                when (icon) {
                    null -> {
                        text?.let {
                            // The string is composed again with the same styles as for the length
                            // check, and it is kept to one ellipsized line.
                            AnnotatedText(
                                text = it.composeAnnotatedString(buttonTextStyles),
                                modifier = Modifier.align(Alignment.Center),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                        }
                    }
                    else -> {
                        // The icon has no content description of its own because the key's
                        // semantics are cleared and set above.
                        Icon(
                            id = icon,
                            modifier = Modifier
                                .size(18.dp)
                                .align(Alignment.Center),
                            contentDescription = null,
                            colorFilter = null,
                        )
                    }
                }
            }
        }
    }
}

/**
 * A null string stays null, so an icon-only key needs no text. Otherwise the string becomes a
 * single regular-styled run.
 */
@Composable
fun StyleCatalog.KeypadButtonWithText(
    modifier: Modifier = Modifier,
    id: String,
    text: String? = null,
    @DrawableRes icon: Int? = null,
    selected: Boolean = false,
    disabled: Boolean = false,
    refPoints: MeasurementRefPoints? = null,
    navigationOverrides: NavigationOverrides? = null,
    onFocusEnter: ((FocusComponent) -> Unit)? = null,
    onFocusExit: ((FocusComponent) -> Unit)? = null,
    onFocusChanged: ((FocusComponent) -> Unit)? = null,
    onClick: () -> Unit = {},
) {
    KeypadButton(
        modifier = modifier,
        id = id,
        text = text?.let {
            FormattedText.Builder().appendRegular(it).toFormattedString()
        },
        icon = icon,
        selected = selected,
        disabled = disabled,
        refPoints = refPoints,
        navigationOverrides = navigationOverrides,
        onFocusEnter = onFocusEnter,
        onFocusExit = onFocusExit,
        onFocusChanged = onFocusChanged,
        onClick = onClick,
    )
}

/**
 * 72 dp halved gives 36 dp.
 */
val StyleCatalog.DefaultHolder.KEYBUTTON_HEIGHT: Dp
    get() = 72.dp.div(2)

val StyleCatalog.DefaultHolder.KEYBUTTON_WIDTH: Dp
    get() = 72.dp.div(2)

/**
 * 120 dp halved gives 60 dp, used for labels longer than one character.
 */
val StyleCatalog.DefaultHolder.KEYBUTTON_WIDTH_WIDE: Dp
    get() = 120.dp.div(2)
