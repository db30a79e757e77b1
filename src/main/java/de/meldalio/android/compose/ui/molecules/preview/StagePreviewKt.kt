/*
 * Shows a list of stage previews one item at a time, with left and right keys changing the shown
 * item, a row of pagination dots, and fades, shifts and shrinks that follow the page focus state.
 * Previews.render owns the current index. It resets the index when a new list arrives, registers
 * the key handlers inside a layer container, clamps the index and hands everything to
 * ItemRenderer. ItemRenderer copies the focus value into one MutableTransitionState that every
 * animation helper shares. Each helper builds its own transition on that shared state and passes a
 * State, not a value, to its content lambda, so all animations retarget together. renderStageItem
 * then lays out the chosen stage.
 */
package de.meldalio.android.compose.ui.molecules.preview

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.node.Ref
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.TextStyle
import app.configuration.AppContext
import app.lane.AnnotatedText
import app.lane.TVImage
import app.lane.TextComposables.LocalTextStyle as LocalAppTextStyle
import app.lane.TextComposables.StringText as StyledText
import app.navigation.layer.LayerScope
import app.navigation.layer.Key
import app.settings2.toComposeScope
import app.settings2.toGenericComposableFlags
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.Global.PageFocusState
import de.meldalio.android.compose.ui.assets.ArtworkImage
import de.meldalio.android.compose.ui.assets.Assets
import de.meldalio.android.testing.TestTags
import de.meldalio.util.log.Logger
import app.navigation.layer.KeyFilter
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import tv.theme.AppTheme

/**
 * Animates a vertical Dp offset of 104.5dp for OnFenveLor and BelowStage and 0dp for every other
 * focus state, using the default tween.
 */
@Composable
private fun renderButtonOffsetAnimation(
    transitionState: MutableTransitionState<PageFocusState>,
    content: @Composable (State<Dp>) -> Unit
) {
    val transition = updateTransition(transitionState, label = "ButtonOffsetAnimation")
    val buttonOffset = transition.animateDp(
        transitionSpec = {
            tween()
        },
        label = "ButtonOffsetAnimation"
    ) { focus ->
        when (focus) {
            // 209.dp / 2 evaluates to 104.5dp.
            PageFocusState.OnFenveLor, PageFocusState.BelowStage -> 209.dp / 2
            else -> 0.dp / 2
        }
    }
    // Passing the State object lets the caller read it inside the offset lambda rather than during
    // composition here.
    content(buttonOffset)
}

/**
 * Draws the stage at the current index plus one dot per stage, and applies the three box-level
 * animations to both.
 */
@Composable
private fun ItemRenderer(
    modifier: Modifier = Modifier,
    previewData: List<Previews.PreviewState.Stage>,
    focusState: State<PageFocusState>,
    currentIndex: State<Int>,
    isCenterPreview: Boolean,
    onScroll: (Boolean) -> Unit
) {
    // Logs only when the app flags enable logging, a printer is installed and the minimum level
    // admits DEBUG.
    if (AppContext.toComposeScope().toGenericComposableFlags().isLoggingEnabled) {
        val printer = Logger.printer
        if (printer != null && Logger.minLevel <= Logger.Level.DEBUG) {
            printer("M_Preview_Stage", "ItemRenderer - render", null, null, true)
        }
    }
    // The state is seeded from the focus value of the first composition only; later changes reach
    // it through the effect below.
    val transitionState = remember { MutableTransitionState(focusState.value) }
    // Keeps the transition target in sync with the page focus.
    LaunchedEffect(Unit) {
        // Keyed on Unit, the effect starts once and keeps reading the focusState instance captured
        // then. Setting targetState is what starts every transition built on transitionState.
        snapshotFlow { focusState.value }
            .onEach { transitionState.targetState = it }
            .collect()
    }
    // Captured here because the offset lambda runs in layout, where the dp sum must be converted
    // to whole pixels.
    val density = LocalDensity.current
    // The outer opacity sits on the whole box, so the pagination dots are dimmed by it as well as
    // by their own fade.
    renderButtonOffsetAnimation(transitionState) { buttonOffset ->
        renderOpacityAnimation(transitionState, isCenterPreview) { opacity ->
            renderOffsetAnimation(transitionState) { offset ->
                Box(
                    modifier = modifier
                        .offset {
                            // The lambda form reads both animated values during layout, so each
                            // frame moves the box without recomposing it. On OnFenveLor or
                            // BelowStage the sum is 104.5dp + (-25.5dp) = 79dp downward.
                            IntOffset(0, with(density) { (offset.value + buttonOffset.value).roundToPx() })
                        }
                        .graphicsLayer { alpha = opacity.value }
                ) {
                    // getOrNull returns null for an out-of-range index, which skips the stage
                    // content but still draws the dots.
                    previewData.getOrNull(currentIndex.value)?.let { stage ->
                        renderTextOpacityAnimation(transitionState) { textOpacity ->
                            renderTextScaleAnimation(transitionState) { textScale ->
                                renderStageItem(stage, textOpacity, textScale)
                            }
                        }
                    }
                    // Dots fade to 0 in OnFenveLor and BelowStage. With three stages and index 1,
                    // the dots are gray, white, gray.
                    renderPaginationOpacityAnimation(transitionState) { paginationOpacity ->
                        Row(
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .graphicsLayer { alpha = paginationOpacity.value }
                        ) {
                            // Reading currentIndex.value here recolours the dots whenever the
                            // index changes.
                            previewData.indices.forEach { index ->
                                Box(
                                    Modifier
                                        .padding(horizontal = 4.dp)
                                        .size(8.dp)
                                        .background(
                                            if (index == currentIndex.value) Color.White else Color.Gray,
                                            CircleShape
                                        )
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Renders nothing for an empty list. For a non-empty list the container is visible only when no
 * stage has buttons.
 */
@Composable
fun Previews.render(
    modifier: Modifier = Modifier,
    id: String,
    previewData: List<Previews.PreviewState.Stage>,
    focusState: State<PageFocusState>,
    isCenterPreview: Boolean = false,
) {
    if (AppContext.toComposeScope().toGenericComposableFlags().isLoggingEnabled) {
        val printer = Logger.printer
        if (printer != null && Logger.minLevel <= Logger.Level.DEBUG) {
            printer("M_Preview_Stage", "render", null, null, true)
        }
    }
    // The index is saveable and survives recreation; previousData and hasNoButtons are plain
    // remembered values and start fresh.
    val currentIndex = rememberSaveable { mutableStateOf(0) }
    val previousData = remember { Ref<List<Previews.PreviewState.Stage>>() }
    val hasNoButtons = remember { mutableStateOf(true) }
    // A changed list resets the index; the first list keeps the restored one.
    remember(previewData) {
        // previousData is null only on the first run after creation, so a restored index is kept
        // then. remember compares keys with equals, so only a list that differs by equality resets
        // the index to 0.
        currentIndex.value = if (previousData.value == null) currentIndex.value else 0
        previousData.value = previewData
        // all returns true for an empty list, but an empty list is never rendered.
        hasNoButtons.value = previewData.all { it.buttons.isEmpty() }
        // The result is discarded; the block exists only for its side effects when previewData
        // changes.
        null
    }
    if (previewData.isNotEmpty()) {
        LayerScope.Container(
            id = id,
            visible = hasNoButtons.value,
        ) {
            // Remembered once. It captures the currentIndex State object rather than its value, so
            // it keeps working across recompositions.
            val onScroll: (Boolean) -> Unit = remember {
                { forward -> currentIndex.value = currentIndex.value + if (forward) 1 else -1 }
            }
            // The index does not wrap. With three stages at index 0, LEFT gives -1 and the clamp
            // below returns it to 0. At index 2, RIGHT gives 3, which is clamped back to 2.
            LayerScope.Key(KeyFilter(listOf(KeyCodeConfig.LEFT_KEY)), onKey = remember { { onScroll(false); true } })
            LayerScope.Key(KeyFilter(listOf(KeyCodeConfig.RIGHT_KEY)), onKey = remember { { onScroll(true); true } })
            // onScroll adds or subtracts 1 with no bounds check, so this runs on every
            // recomposition of the container to pull the index back into the list's bounds.
            currentIndex.value = currentIndex.value.coerceIn(previewData.indices)
            // The height is fixed at 374.5dp whatever the stage content.
            ItemRenderer(
                modifier
                    .height(Previews.PreviewSingleton.M_PREVIEW_STAGE_HEIGHT)
                    .fillMaxWidth()
                    .applyFocusModifier(),
                previewData,
                focusState,
                currentIndex,
                isCenterPreview,
                onScroll,
            )
        }
    }
}

/**
 * Shifts the box 25.5dp upward in OnFenveLor and BelowStage, and by 0dp otherwise.
 */
@Composable
private fun renderOffsetAnimation(
    transitionState: MutableTransitionState<PageFocusState>,
    content: @Composable (State<Dp>) -> Unit
) {
    val transition = updateTransition(transitionState, label = "OffsetAnimation")
    val offset = transition.animateDp(
        transitionSpec = {
            tween()
        },
        label = "OffsetAnimation"
    ) { focus ->
        when (focus) {
            // (-51).dp / 2 evaluates to -25.5dp.
            PageFocusState.OnFenveLor, PageFocusState.BelowStage -> (-51).dp / 2
            else -> 0.dp / 2
        }
    }
    content(offset)
}

/**
 * Chooses between two opacity tables. A centre preview dims to 0.5 only in AboveStage. Any other
 * preview is fully opaque only in OnStage. For example, BelowStage gives 1.0 for a centre preview
 * and 0.5 otherwise.
 */
@Composable
private fun renderOpacityAnimation(
    transitionState: MutableTransitionState<PageFocusState>,
    isCenterPreview: Boolean,
    content: @Composable (State<Float>) -> Unit
) {
    val transition = updateTransition(transitionState, label = "OpacityAnimation")
    val opacity = transition.animateFloat(
        transitionSpec = {
            tween()
        },
        label = "OpacityAnimation"
    ) { focus ->
        if (isCenterPreview) {
            when (focus) {
                PageFocusState.AboveStage -> 0.5f
                else -> 1.0f
            }
        } else {
            when (focus) {
                PageFocusState.OnStage -> 1.0f
                else -> 0.5f
            }
        }
    }
    content(opacity)
}

/**
 * Fades the pagination row out in OnFenveLor and BelowStage and shows it fully in every other
 * state.
 */
@Composable
private fun renderPaginationOpacityAnimation(
    transitionState: MutableTransitionState<PageFocusState>,
    content: @Composable (State<Float>) -> Unit
) {
    val transition = updateTransition(transitionState, label = "PaginationOpacityAnimation")
    val opacity = transition.animateFloat(
        transitionSpec = {
            tween()
        },
        label = "PaginationOpacityAnimation"
    ) { focus ->
        when (focus) {
            PageFocusState.OnFenveLor, PageFocusState.BelowStage -> 0.0f
            else -> 1.0f
        }
    }
    content(opacity)
}

/**
 * Takes a BoxScope receiver so the second column can align to the bottom end of the enclosing box.
 * Being composed later, that column is drawn over the first.
 */
@Composable
private fun BoxScope.renderStageItem(
    stage: Previews.PreviewState.Stage,
    textOpacity: State<Float>,
    textScale: State<Float>,
) {
    // Arrangement.Bottom stacks the pre-title, logo or title, description and buttons against the
    // bottom edge.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Bottom,
    ) {
        Column(modifier = Modifier.padding(top = 0.dp / 2)) {
            // The pre-title is optional and limited to one ellipsized line.
            stage.preTitle?.let { headline ->
                AnnotatedText(
                    text = headline,
                    modifier = Modifier.padding(bottom = 48.dp / 2),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalAppTextStyle.current.merge(AppTheme.typography.headline),
                )
            }
            // isNullOrBlank treats a blank URL the same as a missing one, so a blank artwork URL
            // falls through to the icon.
            val logoUrl = stage.artwork
            val logoIconUrl = stage.channelLogoUrl
            // Logo image first, then the icon, the plain title last.
            if (!logoUrl.isNullOrBlank()) {
                Assets.ArtworkImage(
                    Modifier.padding(bottom = 48.dp / 2),
                    logoUrl,
                )
            } else if (!logoIconUrl.isNullOrBlank()) {
                TVImage(
                    Modifier.padding(bottom = 48.dp / 2),
                    logoIconUrl,
                )
            } else {
                // The title is limited to two ellipsized lines.
                StyledText(
                    text = stage.title,
                    modifier = Modifier.padding(bottom = 48.dp / 2),
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = LocalAppTextStyle.current.merge(AppTheme.typography.title),
                    testTag = TestTags.HOMEPAGE_STAGE_TITLE,
                )
            }
        }
        // Opacity and scale reach 0 together in OnFenveLor and BelowStage. graphicsLayer does not
        // change layout size, so the 532.5 by 72.5dp description slot keeps its space while
        // invisible.
        Box(Modifier.clipToBounds().graphicsLayer { alpha = textOpacity.value }) {
            StyledText(
                text = stage.description,
                modifier = Modifier
                    .padding(bottom = 72.dp / 2)
                    .size(1065.dp / 2, 145.dp / 2)
                    .graphicsLayer {
                        scaleX = textScale.value
                        scaleY = textScale.value
                    },
                textAlign = TextAlign.Start,
                style = LocalAppTextStyle.current.merge(TextStyle(lineHeight = 26.sp)),
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                testTag = TestTags.HOMEPAGE_STAGE_DESCRIPTION,
            )
        }
        // The button bar appears only for stages with buttons. It has its own nested container
        // with a fixed id.
        if (stage.buttons.isNotEmpty()) {
            LayerScope.Container(
                id = "previewButtonBar",
                onFocusEnter = {},
            ) {
                Row(
                    modifier = Modifier.applyFocusModifier().padding(bottom = 72.dp / 2),
                    horizontalArrangement = Arrangement.spacedBy(24.dp / 2),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Tags follow the list position, as in previewButton_0 and previewButton_1. A
                    // null button text is shown as an empty string.
                    stage.buttons.forEachIndexed { index, button ->
                        StyleCatalog.TaggedButton(
                            tag = "previewButton_$index",
                            text = button.text.orEmpty(),
                            icon = button.icon,
                            onClick = button.onClick,
                        )
                    }
                }
            }
        }
    }
    Column(
        modifier = Modifier
            .align(Alignment.BottomEnd)
            .padding(end = AppTheme.dimensions.safeAreaEnd)
    ) {
        // The partner badge is drawn only when its URL is non-null.
        stage.partnerLogoUrl?.let { badgeUrl ->
            TVImage(
                Modifier.align(Alignment.End).padding(horizontal = 20.dp / 2),
                badgeUrl,
            )
        }
        StyledText(
            text = stage.copyrightText ?: " ",
            modifier = Modifier
                .align(Alignment.End)
                .width(475.dp / 2)
                .padding(top = 35.dp / 2),
            color = stage.copyrightColor ?: AppTheme.colors.secondaryText,
            textAlign = TextAlign.End,
            overflow = TextOverflow.Clip,
            maxLines = 1,
            style = LocalAppTextStyle.current.merge(AppTheme.typography.caption),
        )
    }
}

/**
 * Hides the description in OnFenveLor and BelowStage and shows it fully in every other state.
 */
@Composable
private fun renderTextOpacityAnimation(
    transitionState: MutableTransitionState<PageFocusState>,
    content: @Composable (State<Float>) -> Unit
) {
    val transition = updateTransition(transitionState, label = "TextOpacityAnimation")
    val opacity = transition.animateFloat(
        transitionSpec = {
            tween()
        },
        label = "TextOpacityAnimation"
    ) { focus ->
        when (focus) {
            PageFocusState.OnFenveLor, PageFocusState.BelowStage -> 0.0f
            else -> 1.0f
        }
    }
    content(opacity)
}

/**
 * Scales the description from 1 down to 0 in OnFenveLor and BelowStage. Scaling on both axes
 * shrinks it toward its centre.
 */
@Composable
private fun renderTextScaleAnimation(
    transitionState: MutableTransitionState<PageFocusState>,
    content: @Composable (State<Float>) -> Unit
) {
    val transition = updateTransition(transitionState, label = "TextScaleAnimation")
    val scale = transition.animateFloat(
        transitionSpec = {
            tween()
        },
        label = "TextScaleAnimation"
    ) { focus ->
        when (focus) {
            PageFocusState.OnFenveLor, PageFocusState.BelowStage -> 0.0f
            else -> 1.0f
        }
    }
    content(scale)
}

/**
 * 749.dp / 2 evaluates to 374.5dp. The getter computes it on each read.
 */
val Previews.PreviewSingleton.M_PREVIEW_STAGE_HEIGHT: Dp get() = 749.dp / 2

/** The height of a container level with the preview [preview]: a page's top is a stage high. */
@Suppress("UNUSED_PARAMETER")
fun containerHeight(preview: Previews.Page): Dp = Previews.PreviewSingleton.M_PREVIEW_STAGE_HEIGHT
