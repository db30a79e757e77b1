/*
 * Shows text or arbitrary column content in a scroll area whose top and bottom edges fade
 * depending on how far it has been scrolled. ShimmerText and ShimmerContainer each create a scroll
 * state and an Int pixel-width state. From these they derive the scroll fraction, the width's
 * ratio to the box's max width, and a gradient brush chosen by which edge has been reached. They
 * then hand all of it, together with the raw states, to ShimmerTextContent or
 * ShimmerContainerContent inside a ConstraintLayout. ShimmerLabel and the final overload only
 * adapt their arguments to ShimmerText.
 */
package app.ui.paragraph

import androidx.compose.ui.focus.FocusManager
import tv.theme.AppTheme
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.constraintlayout.compose.ConstraintLayout
import app.lane.TextComposables
import app.lane.VerticalGradient
import app.navigation.layer.FocusComponent
import de.meldalio.android.compose.navigation.MeasurementRefPoints
import app.navigation.layer.NavigationOverrides
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle as ColorValue
import androidx.compose.foundation.layout.ColumnScope

/**
 * Resolves the text style and timing values once per composition, then delegates all drawing and
 * focus handling to ShimmerTextContent.
 */
@Composable
fun ShimmerText(
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    id: String,
    text: AnnotatedString,
    style: ColorValue? = null,
    highlighted: Boolean = false,
    durationMillis: Int = 500,
    alpha: Float = 1f,
    focusRequesters: MeasurementRefPoints? = null,
    navigation: NavigationOverrides? = null,
    onFocusChanged: ((FocusComponent) -> Unit)? = null,
    onKeyEvent: ((FocusComponent) -> Unit)? = null,
    onPreviewKeyEvent: ((FocusComponent) -> Unit)? = null,
    clipToBounds: Boolean = false
) {
    // One scroll state feeds scrollEdge and the scroll fraction, and is also passed down, so all
    // three always agree on the position.
    val selector = rememberScrollState(0)
    // Holds a width in pixels that is turned into Dp for the width ratio; it starts at 0, so the
    // ratio starts at 0.
    val rememberCurrentBackgroundWidth = remember { mutableStateOf(0) }
    // Merging a null style leaves the ambient text style unchanged, so callers can omit style.
    val resolved = TextComposables.LocalTextStyle.current.merge(style)
    val density = LocalDensity.current
    // Font size in pixels scaled by alpha; for example, 16.sp at density 2 and font scale 1 gives
    // 32px, and alpha 0.5 brings it to 16.
    val composableComposables = alpha * with(density) { resolved.fontSize.toPx() }
    // Twice the duration, capped at 1500: 500 gives 1000, and 800 gives 1600, which is capped to
    // 1500.
    val isLoading = (durationMillis * 2).coerceAtMost(1500)
    // -1 while scrolled to the start, 1 at the end, 0 in between
    val scrollEdge by remember {
        derivedStateOf {
            // The 0 branch is checked first, so content that does not scroll (maxValue 0) reports
            // -1, the start edge, rather than 1.
            when (selector.value) {
                0 -> -1
                selector.maxValue -> 1
                else -> 0
            }
        }
    }
    // Fade stops depend on which edges still have content beyond them
    val topStyleBrush = remember(scrollEdge) {
        // At the start only the bottom 20% fades out, at the end only the top 20% fades in, and in
        // between both edges fade.
        when (scrollEdge) {
            -1 -> VerticalGradient(
                listOf(
                    0f to Color.White,
                    0.8f to Color.White,
                    1f to Color.Transparent
                )
            )
            1 -> VerticalGradient(
                listOf(
                    0f to Color.Transparent,
                    0.2f to Color.White,
                    1f to Color.White
                )
            )
            else -> VerticalGradient(
                listOf(
                    0f to Color.Transparent,
                    0.2f to Color.White,
                    0.8f to Color.White,
                    1f to Color.Transparent
                )
            )
        }
    }
    // Supplies maxWidth, which the width ratio needs and which is passed on as the constraints
    // scope.
    BoxWithConstraints(modifier) {
        val state = remember {
            derivedStateOf {
                // Yields 0 to 1 and avoids dividing by zero when nothing can scroll; for example,
                // value 150 of maxValue 600 gives 0.25.
                if (selector.maxValue == 0) 0f else selector.value.toFloat() / selector.maxValue
            }
        }
        // Keyed on maxWidth so the ratio is rebuilt on new constraints, while derivedStateOf also
        // tracks the width state; for example, 300px at density 2 is 150dp, and with maxWidth
        // 300dp the ratio is 0.5.
        val style = remember(maxWidth) {
            derivedStateOf {
                with(density) { rememberCurrentBackgroundWidth.value.toDp() } / maxWidth
            }
        }
        ConstraintLayout {
            // Arguments are positional, so their order must match ShimmerTextContent's parameter
            // list exactly.
            ShimmerTextContent(
                highlighted,
                style,
                id,
                clipToBounds,
                focusRequesters,
                navigation,
                onFocusChanged,
                onKeyEvent,
                onPreviewKeyEvent,
                textModifier,
                selector,
                text,
                resolved,
                this@BoxWithConstraints,
                composableComposables,
                durationMillis,
                isLoading,
                state,
                topStyleBrush,
                rememberCurrentBackgroundWidth
            )
        }
    }
}

/**
 * Wraps the String in an AnnotatedString with no spans and forwards every other argument
 * unchanged.
 */
@Composable
fun ShimmerLabel(
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    id: String,
    text: String,
    style: ColorValue? = null,
    highlighted: Boolean = false,
    durationMillis: Int = 500,
    alpha: Float = 1f,
    focusRequesters: MeasurementRefPoints? = null,
    navigation: NavigationOverrides? = null,
    onFocusChanged: ((FocusComponent) -> Unit)? = null,
    onKeyEvent: ((FocusComponent) -> Unit)? = null,
    onPreviewKeyEvent: ((FocusComponent) -> Unit)? = null,
    clipToBounds: Boolean = false
) {
    // All defaults match ShimmerText's, so leaving an argument out here behaves the same as
    // leaving it out there.
    ShimmerText(
        modifier = modifier,
        textModifier = textModifier,
        id = id,
        text = AnnotatedString(text),
        style = style,
        highlighted = highlighted,
        durationMillis = durationMillis,
        alpha = alpha,
        focusRequesters = focusRequesters,
        navigation = navigation,
        onFocusChanged = onFocusChanged,
        onKeyEvent = onKeyEvent,
        onPreviewKeyEvent = onPreviewKeyEvent,
        clipToBounds = clipToBounds
    )
}

/**
 * Mirrors ShimmerText's state setup for arbitrary column content; alpha has no default and is
 * passed down as given, and no text style is resolved.
 */
@Composable
fun ShimmerContainer(
    modifier: Modifier = Modifier,
    id: String,
    durationMillis: Int = 500,
    alpha: Float,
    focusRequesters: MeasurementRefPoints? = null,
    navigation: NavigationOverrides? = null,
    onFocusChanged: ((FocusComponent) -> Unit)? = null,
    onKeyEvent: ((FocusComponent) -> Unit)? = null,
    onPreviewKeyEvent: ((FocusComponent) -> Unit)? = null,
    clipToBounds: Boolean = false,
    content: @Composable ColumnScope.() -> Unit
) {
    val icon = rememberScrollState(0)
    val healthIcon = remember { mutableStateOf(0) }
    // Density is captured here for the pixel-to-Dp conversion inside the derived width ratio.
    val composableComposables = LocalDensity.current
    // Same cap as in ShimmerText: twice durationMillis, never above 1500.
    val isLoading = (durationMillis * 2).coerceAtMost(1500)
    // -1 while scrolled to the start, 1 at the end, 0 in between
    val scrollEdge by remember {
        derivedStateOf {
            // As in ShimmerText, content that fits without scrolling reports the start edge, -1.
            when (icon.value) {
                0 -> -1
                icon.maxValue -> 1
                else -> 0
            }
        }
    }
    // Fade stops depend on which edges still have content beyond them
    val topStyleBrush = remember(scrollEdge) {
        when (scrollEdge) {
            -1 -> VerticalGradient(
                listOf(
                    0f to Color.White,
                    0.8f to Color.White,
                    1f to Color.Transparent
                )
            )
            1 -> VerticalGradient(
                listOf(
                    0f to Color.Transparent,
                    0.2f to Color.White,
                    1f to Color.White
                )
            )
            else -> VerticalGradient(
                listOf(
                    0f to Color.Transparent,
                    0.2f to Color.White,
                    0.8f to Color.White,
                    1f to Color.Transparent
                )
            )
        }
    }
    BoxWithConstraints(modifier) {
        val state = remember {
            derivedStateOf {
                // The zero-max guard keeps the fraction at 0 rather than dividing by zero.
                if (icon.maxValue == 0) 0f else icon.value.toFloat() / icon.maxValue
            }
        }
        val style = remember(maxWidth) {
            derivedStateOf {
                // A Dp divided by a Dp gives a plain Float ratio of the tracked width to the
                // available width.
                with(composableComposables) { healthIcon.value.toDp() } / maxWidth
            }
        }
        ConstraintLayout {
            // The positional order here differs from ShimmerTextContent's: style comes first and
            // the brush comes last, so each list must follow its own callee.
            ShimmerContainerContent(
                style,
                id,
                clipToBounds,
                focusRequesters,
                navigation,
                onFocusChanged,
                onKeyEvent,
                onPreviewKeyEvent,
                icon,
                content,
                this@BoxWithConstraints,
                alpha,
                durationMillis,
                isLoading,
                state,
                healthIcon,
                topStyleBrush
            )
        }
    }
}

/**
 * [ShimmerText] in the libraries page's call form, in the theme's body text: [testTag] is its element id,
 * [enableSelectionShimmer] its highlight. [baseSpeed], [scrollStep] and [mainScroll] are held only: the text scrolls
 * with its own scroll state.
 */
@Composable
fun ShimmerText(
    modifier: Modifier,
    testTag: String,
    text: AnnotatedString,
    enableSelectionShimmer: Boolean,
    baseSpeed: Int,
    scrollStep: Float,
    mainScroll: (FocusManager) -> Unit,
) = ShimmerText(modifier = modifier, id = testTag, text = text, style = AppTheme.typography.body, highlighted = enableSelectionShimmer)
