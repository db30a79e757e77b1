/*
 * Draws a full-screen page background: a solid base color, an image picked by behavior and
 * animated by page focus, a bottom color strip and gradient overlays. renderBackgroundImage
 * chooses a design size per behavior and resolves a tint color, either fallbackColor or one
 * sampled from a small copy of the fallback image, then loads the main URL or the fallback URL.
 * Once a painter state arrives, animateBackground turns one transition over the (behavior,
 * pageState) pair into scale, offset and opacity values and passes them as State objects to
 * renderImageContent. That function stacks the image, the tint strip, a tint gradient and an
 * optional mask gradient. The State values are read inside graphicsLayer blocks, so animation
 * frames update the layers during drawing.
 */
package app.background2

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.foundation.OutImageFormat
import de.meldalio.android.compose.foundation.withGradient
import de.meldalio.android.compose.ui.Global.PageFocusState
import de.meldalio.android.compose.ui.background.Behavior
import de.meldalio.util.log.Logger
import androidx.compose.animation.core.FastOutSlowInEasing as DefaultEasing
import app.configuration.AppContext
import app.debug.composeLogging
import app.debug.debugSettings
import app.dimension.ImageSize
import app.dimension.x
import app.lane.GradientDefinition as Brush
import app.lane.ImageLoadState
import app.lane.ImageScaleOptions
import app.lane.TVImage
import app.lane.overrideConstraints
import app.lane.renderUrl
import tv.theme.AppTheme

/**
 * Nothing from the image load is returned; the result is only what gets drawn, and the base color
 * box is drawn even when no URL can be resolved.
 */
@Composable
internal fun SingletonHolder.renderBackgroundImage(
    modifier: Modifier = Modifier,
    behavior: Behavior,
    imageUrl: String,
    pageState: PageFocusState,
    showLoading: Boolean = true,
    fallbackImageUrl: String? = null,
    fallbackColor: Color? = null,
    backgroundColor: Color? = null,
    overlayVisible: Boolean = true,
) {
    // Logs only when compose logging is enabled, a handler is installed and the logger level is
    // DEBUG or lower.
    if (AppContext.debugSettings.composeLogging.isEnabled) {
        val logHandler = Logger.handler
        if (logHandler != null && Logger.level <= Logger.Level.DEBUG) {
            logHandler("BackgroundImage", "render", null, null, true)
        }
    }
    // Design sizes are halved from the listed figures; Lane, for example, works out to 624dp and
    // 351dp. The value is recomputed only when behavior changes.
    val imageSize = remember(behavior) {
        when (behavior) {
            Behavior.StageNoAction, Behavior.StageRegular -> 1920.dp / 2 x 815.dp / 2
            Behavior.StageRegularAutomatic -> 1449.dp / 2 x 815.dp / 2
            Behavior.Lane -> 1248.dp / 2 x 702.dp / 2
            Behavior.PromoLane -> 1920.dp / 2 x 816.dp / 2
            Behavior.CastDetails -> 695.dp / 2 x 927.dp / 2
            else -> 1920.dp / 2 x 1080.dp / 2
        }
    }
    val defaultBackgroundColor = backgroundColor ?: AppTheme.colors.background
    Box(modifier
        .fillMaxSize()
        .background(defaultBackgroundColor))
    // Holds the tint color across recompositions. The when below writes it on every composition,
    // so a later fallbackColor replaces the initial value.
    val color = remember { mutableStateOf(fallbackColor) }
    when {
        // if fallbackColor is set - don't sample a color from the fallback image
        fallbackColor != null -> color.value = fallbackColor
        // Loads the fallback image at the small color-sample size only to read its color. Until
        // that load succeeds, the tint keeps its previous value.
        fallbackImageUrl != null -> renderUrl(
            url = fallbackImageUrl,
            scaling = ImageScaleOptions(size = AppTheme.sizes.colorSampleImage),
            format = OutImageFormat.Jpeg,
            favorColors = false,
            background = true
        ) { imageData ->
            val state = imageData.value
            if (state is ImageLoadState.SuccessImage) {
                color.value = state.color
            }
        }
        else -> color.value = null
    }
    // A blank imageUrl falls back to fallbackImageUrl, which must also be non-blank; if both are
    // blank or missing, url is null and only the loading image can appear.
    val url = imageUrl.takeUnless { it.isBlank() } ?: fallbackImageUrl?.takeUnless { it.isBlank() }
    if (url != null) {
        // The main load uses the behavior's design size rather than the screen size.
        renderUrl(
            url = url,
            scaling = ImageScaleOptions(imageSize),
            format = OutImageFormat.Jpeg,
            favorColors = false,
            background = true
        ) { imageData ->
            val state = imageData.value
            // Other load states draw nothing here, so only the base color box stays visible.
            if (state is ImageLoadState.PainterState) {
                animateBackground(behavior, pageState) { imageOffset, imageOpacity, imageScaling ->
                    val placeholderColor = AppTheme.images.placeholderColor(url)
                    // Keyed on the load state, so size and behavior stay fixed until a new state
                    // arrives, while the animations below still follow the live behavior.
                    val size = remember(state) { imageSize }
                    val rememberedBehavior = remember(state) { behavior }
                    // Reading color.value inside derivedStateOf means a sampled tint that arrives
                    // later updates the drawing without rebuilding this block.
                    val backgroundColorState = remember { derivedStateOf { color.value ?: placeholderColor } }
                    renderImageContent(
                        modifier = modifier,
                        painter = state,
                        size = size,
                        behavior = rememberedBehavior,
                        imageOffset = imageOffset,
                        imageOpacity = imageOpacity,
                        imageScaling = imageScaling,
                        backgroundColor = backgroundColorState,
                        showOverlay = overlayVisible
                    )
                }
            }
        }
    } else if (showLoading) {
        // Reached only when no usable URL exists; it shows the theme's loading painter cropped to
        // the full area.
        TVImage(
            modifier = Modifier.fillMaxSize(),
            loadingPainter = AppTheme.images.loading,
            alignment = Alignment.TopEnd,
            contentScale = ContentScale.Crop
        )
    }
}

@Composable
private fun animateBackground(
    behavior: Behavior,
    pageState: PageFocusState,
    content: @Composable (imageOffset: State<Float>, imageOpacity: State<Float>, imageScaling: State<Float>) -> Unit
) {
    // Created once with the first pair, so the first frame starts at its targets without
    // animating.
    val transitionState = remember { MutableTransitionState(behavior to pageState) }
    val transition = updateTransition(transitionState, "BackgroundImage")
    // Setting the target on every composition makes the transition run from the previous
    // (behavior, pageState) pair to the current one.
    transitionState.targetState = behavior to pageState
    // Stage behaviors zoom to 1.05 except in OnFenveLor and BelowStage. StageRegular moving from
    // AboveStage to OnFenveLor, for example, shrinks from 1.05 to 1 over 300ms.
    val imageScaling = transition.animateFloat(
        transitionSpec = {
            TweenSpec(durationMillis = 300, easing = DefaultEasing)
        },
        label = "imageScalingAnimation"
    ) { (target, state) ->
        when (target) {
            Behavior.StageNoAction, Behavior.StageRegular, Behavior.StageRegularAutomatic -> when (state) {
                PageFocusState.OnFenveLor, PageFocusState.BelowStage -> 1f
                else -> 1.05f
            }
            else -> 1f
        }
    }
    // A pair that is not listed snaps at once. For example, Lane to StageRegular with BelowStage
    // jumps straight to -150, while StageRegular going from OnStage to BelowStage slides from 0 to
    // -150.
    val imageOffset = transition.animateFloat(
        transitionSpec = {
            // only moves between the listed focus states are animated, all others jump
            if ((Behavior.StageNoAction to PageFocusState.AboveStage) isTransitioningTo (Behavior.StageNoAction to PageFocusState.BelowStage) ||
                (Behavior.StageNoAction to PageFocusState.AboveStage) isTransitioningTo (Behavior.StageNoAction to PageFocusState.OnFenveLor) ||
                (Behavior.StageNoAction to PageFocusState.BelowStage) isTransitioningTo (Behavior.StageNoAction to PageFocusState.AboveStage) ||
                (Behavior.StageNoAction to PageFocusState.OnFenveLor) isTransitioningTo (Behavior.StageNoAction to PageFocusState.AboveStage) ||
                (Behavior.StageRegular to PageFocusState.AboveStage) isTransitioningTo (Behavior.StageRegular to PageFocusState.OnFenveLor) ||
                (Behavior.StageRegular to PageFocusState.BelowStage) isTransitioningTo (Behavior.StageRegular to PageFocusState.OnStage) ||
                (Behavior.StageRegular to PageFocusState.OnFenveLor) isTransitioningTo (Behavior.StageRegular to PageFocusState.AboveStage) ||
                (Behavior.StageRegular to PageFocusState.OnFenveLor) isTransitioningTo (Behavior.StageRegular to PageFocusState.OnStage) ||
                (Behavior.StageRegular to PageFocusState.OnStage) isTransitioningTo (Behavior.StageRegular to PageFocusState.BelowStage) ||
                (Behavior.StageRegular to PageFocusState.OnStage) isTransitioningTo (Behavior.StageRegular to PageFocusState.OnFenveLor) ||
                (Behavior.StageRegularAutomatic to PageFocusState.AboveStage) isTransitioningTo (Behavior.StageRegularAutomatic to PageFocusState.OnFenveLor) ||
                (Behavior.StageRegularAutomatic to PageFocusState.BelowStage) isTransitioningTo (Behavior.StageRegularAutomatic to PageFocusState.OnStage) ||
                (Behavior.StageRegularAutomatic to PageFocusState.OnFenveLor) isTransitioningTo (Behavior.StageRegularAutomatic to PageFocusState.AboveStage) ||
                (Behavior.StageRegularAutomatic to PageFocusState.OnFenveLor) isTransitioningTo (Behavior.StageRegularAutomatic to PageFocusState.OnStage) ||
                (Behavior.StageRegularAutomatic to PageFocusState.OnStage) isTransitioningTo (Behavior.StageRegularAutomatic to PageFocusState.BelowStage) ||
                (Behavior.StageRegularAutomatic to PageFocusState.OnStage) isTransitioningTo (Behavior.StageRegularAutomatic to PageFocusState.OnFenveLor)
            ) {
                tween(300, easing = DefaultEasing)
            } else {
                snap()
            }
        },
        label = "imageScalingAnimation"
    ) { (target, state) ->
        when (target) {
            Behavior.StageNoAction, Behavior.StageRegular, Behavior.StageRegularAutomatic -> when (state) {
                // A negative value moves the image and the tint gradient upward on the layer.
                PageFocusState.OnFenveLor, PageFocusState.BelowStage -> -150f
                else -> 0f
            }
            else -> 0f
        }
    }
    // Opacity uses a plain 300ms tween for every change. StageLTV dims to 0.6 only while
    // AboveStage, and StageRegularAutomatic and CastDetails stay at 0.8 in every focus state.
    val imageOpacity = transition.animateFloat(
        transitionSpec = {
            TweenSpec(durationMillis = 300, easing = DefaultEasing)
        },
        label = "imageOpacityAnimation"
    ) { (target, state) ->
        when (target) {
            Behavior.StageRegularAutomatic, Behavior.CastDetails -> 0.8f
            Behavior.StageLTV -> when (state) {
                PageFocusState.AboveStage -> 0.6f
                else -> 1f
            }
            else -> 1f
        }
    }
    // The State objects are passed on unread, so only the graphics layers that read them respond
    // to each animation frame.
    content(imageOffset, imageOpacity, imageScaling)
}

/**
 * Draws two stacked full-size boxes: the transformed image anchored to the top end, then the tint
 * strip and gradients above it.
 */
@Composable
private fun renderImageContent(
    modifier: Modifier,
    painter: ImageLoadState.PainterState,
    size: ImageSize,
    behavior: Behavior,
    imageOffset: State<Float>,
    imageOpacity: State<Float>,
    imageScaling: State<Float>,
    backgroundColor: State<Color?>? = null,
    showOverlay: Boolean
) {
    if (AppContext.debugSettings.composeLogging.isEnabled) {
        val logHandler = Logger.handler
        if (logHandler != null && Logger.level <= Logger.Level.DEBUG) {
            logHandler("BackgroundImage", "render image content", null, null, true)
        }
    }
    // 1. Layer
    Box(
        modifier = modifier
            .fillMaxSize()
            .overrideConstraints(alignment = Alignment.TopEnd),
        contentAlignment = Alignment.TopEnd
    ) {
        // The image keeps its fixed design size and is cropped into it, instead of stretching to
        // fill the box.
        Image(
            painter = painter.painter,
            contentDescription = null,
            modifier = Modifier
                .size(size.width, size.height)
                .graphicsLayer {
                    alpha = imageOpacity.value
                    translationY = imageOffset.value
                    // With the transform origin at the top center, scaling grows the image down
                    // and to both sides while its top edge stays in place; at 1.05, a 624dp width
                    // becomes 655.2dp.
                    transformOrigin = TransformOrigin(0.5f, 0f)
                    scaleX = imageScaling.value
                    scaleY = imageScaling.value
                },
            alignment = Alignment.TopEnd,
            contentScale = ContentScale.Crop
        )
    }
    // 2. Layer
    Box(modifier = Modifier.fillMaxSize()) {
        // The tint color comes from the caller's state first, then from the painter's own color if
        // it is a SuccessImage, and otherwise from the theme's image background.
        val color = backgroundColor?.value ?: (painter as? ImageLoadState.SuccessImage)?.color
        val bgColor = color ?: AppTheme.colors.imageBackground
        // A 75dp strip along the bottom edge is filled with the tint color.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(150.dp / 2)
                .align(Alignment.BottomCenter)
                .background(bgColor)
        )
        // The tint gradient uses the same offset and scale as the image so it moves with it, but
        // it ignores the image's opacity.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    translationY = imageOffset.value
                    transformOrigin = TransformOrigin(0.5f, 0f)
                    scaleX = imageScaling.value
                    scaleY = imageScaling.value
                }
                .withGradient(
                    brushes = getOverlayColors(behavior, bgColor)
                )
        )
        // The mask gradients are drawn only when showOverlay is set; behaviors with no mask
        // gradients get an empty list.
        if (showOverlay) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .withGradient(
                        brushes = getGradientOverlays(behavior),
                        mask = true
                    )
            )
        }
    }
}

/**
 * Returns no brushes when backgroundColor is null or the behavior has no tint gradient; otherwise
 * each themed gradient is built from that color.
 */
@Composable
private fun getOverlayColors(behavior: Behavior, backgroundColor: Color?): List<Brush> {
    return backgroundColor?.let {
        when (behavior) {
            // All four of these behaviors share the same overlayA tint gradient.
            Behavior.StageNoAction, Behavior.StageRegular, Behavior.PromoLane, Behavior.StageLTV -> AppTheme.gradients.overlayA(it)
            Behavior.StageRegularAutomatic -> AppTheme.gradients.overlayB(it)
            Behavior.Lane -> AppTheme.gradients.overlayC(it)
            Behavior.CastDetails -> AppTheme.gradients.overlayD(it)
            else -> emptyList()
        }
    } ?: emptyList()
}

@Composable
private fun getGradientOverlays(behavior: Behavior): List<Brush> {
    // Lane and CastDetails draw gradientB followed by gradientA as one list, StageRegularAutomatic
    // and StageLTV draw gradientA alone, and every other behavior draws no mask.
    return when (behavior) {
        Behavior.StageRegularAutomatic, Behavior.StageLTV -> AppTheme.gradients.gradientA
        Behavior.Lane, Behavior.CastDetails -> AppTheme.gradients.gradientB + AppTheme.gradients.gradientA
        else -> listOf()
    }
}
