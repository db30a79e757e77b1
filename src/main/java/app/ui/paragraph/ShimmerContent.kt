package app.ui.paragraph

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.lane.VerticalGradient
import app.lane.drawGradient
import app.navigation.layer.FocusComponent
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.navigation.layer.NavigationOverrides
import app.navigation.layer.ScopedFocusComponent
import app.navigation.layer.Key
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.compose.navigation.MeasurementRefPoints
import kotlinx.coroutines.launch

/*
 * The bodies that ShimmerText and ShimmerContainer lay out in their ConstraintLayout, written from
 * those two calls: the content is one focusable element [id] that scrolls while it overflows its
 * box, with the edge fade over it and a scroll thumb beside it.
 */

/** ShimmerText's body: [text] in [style] (through [textModifier]) in the scrolling element; [highlighted] makes it take the focus first. */
@Composable
internal fun ConstraintLayoutScope.ShimmerTextContent(
    highlighted: Boolean,
    sizeRatio: State<Float>,
    id: String,
    clipToBounds: Boolean,
    focusRequesters: MeasurementRefPoints?,
    navigation: NavigationOverrides?,
    onFocusChanged: ((FocusComponent) -> Unit)?,
    onKeyEvent: ((FocusComponent) -> Unit)?,
    onPreviewKeyEvent: ((FocusComponent) -> Unit)?,
    textModifier: Modifier,
    scrollState: ScrollState,
    text: AnnotatedString,
    style: TextStyle,
    boxScope: BoxWithConstraintsScope,
    lineStep: Float,
    durationMillis: Int,
    pageDurationMillis: Int,
    scrollProgress: State<Float>,
    fade: VerticalGradient,
    contentSize: MutableState<Int>,
) = ShimmerBody(
    highlighted, sizeRatio, id, clipToBounds, focusRequesters, navigation, onFocusChanged, onKeyEvent,
    onPreviewKeyEvent, scrollState, { BasicText(text, textModifier, style) }, boxScope, lineStep,
    durationMillis, pageDurationMillis, scrollProgress, contentSize, fade,
)

/** ShimmerContainer's body: [content] in the scrolling element, which UP/DOWN move by [step] pixels. */
@Composable
internal fun ConstraintLayoutScope.ShimmerContainerContent(
    sizeRatio: State<Float>,
    id: String,
    clipToBounds: Boolean,
    focusRequesters: MeasurementRefPoints?,
    navigation: NavigationOverrides?,
    onFocusChanged: ((FocusComponent) -> Unit)?,
    onKeyEvent: ((FocusComponent) -> Unit)?,
    onPreviewKeyEvent: ((FocusComponent) -> Unit)?,
    scrollState: ScrollState,
    content: @Composable ColumnScope.() -> Unit,
    boxScope: BoxWithConstraintsScope,
    step: Float,
    durationMillis: Int,
    pageDurationMillis: Int,
    scrollProgress: State<Float>,
    contentSize: MutableState<Int>,
    fade: VerticalGradient,
) = ShimmerBody(
    false, sizeRatio, id, clipToBounds, focusRequesters, navigation, onFocusChanged, onKeyEvent,
    onPreviewKeyEvent, scrollState, content, boxScope, step, durationMillis, pageDurationMillis,
    scrollProgress, contentSize, fade,
)

/**
 * UP/DOWN scroll by [step] in [durationMillis], CHANNEL UP/DOWN by the visible height in
 * [pageDurationMillis], each only while the content can move that way (the key is left to others
 * otherwise); [onPreviewKeyEvent] hears such a key before the scroll, [onKeyEvent] after it.
 * [onFocusChanged] hears the element gain and lose the focus. [contentSize] gets the content's
 * height, which the callers turn into [sizeRatio] against the box's width; the thumb is sized from
 * the scroll state itself (the visible share of the content) and shows while the content overflows,
 * at [scrollProgress] of the way down.
 */
@Composable
private fun ShimmerBody(
    autofocus: Boolean,
    sizeRatio: State<Float>,
    id: String,
    clipToBounds: Boolean,
    focusRequesters: MeasurementRefPoints?,
    navigation: NavigationOverrides?,
    onFocusChanged: ((FocusComponent) -> Unit)?,
    onKeyEvent: ((FocusComponent) -> Unit)?,
    onPreviewKeyEvent: ((FocusComponent) -> Unit)?,
    scrollState: ScrollState,
    content: @Composable ColumnScope.() -> Unit,
    boxScope: BoxWithConstraintsScope,
    step: Float,
    durationMillis: Int,
    pageDurationMillis: Int,
    scrollProgress: State<Float>,
    contentSize: MutableState<Int>,
    fade: VerticalGradient,
) {
    val scope = rememberCoroutineScope()
    Row(Modifier.heightIn(max = boxScope.maxHeight)) {
        LayerScope.Element(
            id = id,
            autofocus = autofocus,
            refPoints = focusRequesters,
            overrides = navigation,
            onFocusEnter = onFocusChanged,
            onFocusExit = onFocusChanged,
        ) {
            val element = this
            LayerScope.Key(KeyFilter(listOf(KeyCodeConfig.UP_KEY, KeyCodeConfig.DOWN_KEY, KeyCodeConfig.CHANNEL_UP_KEY, KeyCodeConfig.CHANNEL_DOWN_KEY))) { event ->
                val forward = event.virtualKey == KeyCodeConfig.DOWN_KEY || event.virtualKey == KeyCodeConfig.CHANNEL_DOWN_KEY
                val page = event.virtualKey == KeyCodeConfig.CHANNEL_UP_KEY || event.virtualKey == KeyCodeConfig.CHANNEL_DOWN_KEY
                val canScroll = if (forward) scrollState.canScrollForward else scrollState.canScrollBackward
                if (canScroll) {
                    onPreviewKeyEvent?.invoke(element)
                    val delta = if (page) scrollState.viewportSize.toFloat() else step
                    scope.launch {
                        if (forward) scrollForwardAnimation(scrollState, delta, if (page) pageDurationMillis else durationMillis)
                        else scrollBackwardAnimation(scrollState, delta, if (page) pageDurationMillis else durationMillis)
                        onKeyEvent?.invoke(element)
                    }
                }
                canScroll
            }
            Column(
                Modifier.weight(1f, fill = false)
                    .applyFocusModifier()
                    .let { if (clipToBounds) it.clipToBounds() else it }
                    .drawGradient(fade)
                    .verticalScroll(scrollState),
            ) {
                Column(Modifier.onSizeChanged { contentSize.value = it.height }, content = content)
            }
        }
        if (scrollState.maxValue > 0) {
            // the thumb: a bar as long as the visible share of the content, moved down by the progress
            Column(Modifier.fillMaxHeight().width(2.dp).background(Color.DarkGray)) {
                val visible = (scrollState.viewportSize.toFloat() / (scrollState.viewportSize + scrollState.maxValue)).coerceIn(0.05f, 1f)
                val before = scrollProgress.value.coerceIn(0f, 1f) * (1f - visible)
                val after = 1f - visible - before
                if (before > 0f) Column(Modifier.weight(before).width(2.dp)) {}
                Column(Modifier.weight(visible).width(2.dp).background(Color.White)) {}
                if (after > 0f) Column(Modifier.weight(after).width(2.dp)) {}
            }
        }
    }
}

/**
 * ShimmerLabel in the display-metrics demo's form: [onClearFocusClick] hears the label lose the
 * focus (read as the container's onClearFocus, its focus-leave callback).
 */
@Composable
fun ShimmerLabel(
    textModifier: Modifier = Modifier,
    id: String,
    text: String,
    onClearFocusClick: (FocusComponent) -> Unit,
) = ShimmerLabel(
    textModifier = textModifier,
    id = id,
    text = text,
    onFocusChanged = { if ((it as? ScopedFocusComponent)?.visibilityFlag?.flag?.value == false) onClearFocusClick(it) },
)
