/*
 * Draws a screen background from a BackgroundStates holder: a full-screen cropped image for the
 * player state, and a layered page background for the page state. For pages, the image loader
 * writes each load state into a local MutableState. A LaunchedEffect watches that state through
 * snapshotFlow and fills shared states for painter, gradient brush, overlay colour, image size and
 * gradient layers, which the three render helpers then read. createImageAnimations turns the pair
 * of behaviour and focus state into animated offset, opacity and scale values. The image and
 * background layers share these values, so they move together.
 */
package app.background

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.foundation.createGradientBrush
import de.meldalio.android.compose.foundation.imageGradient
import de.meldalio.android.compose.ui.Global.PageFocusState
import de.meldalio.android.compose.ui.background.Behavior
import dimension.ImageDimension
import dimension.imageDimensionOf
import app.lane.GradientDefinition as GradientLayer
import app.lane.ImageLoadState
import app.lane.TVImage
import app.lane.drawImage as TVImageLoader
import app.lane.overrideConstraints
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import tv.theme.AppTheme

/**
 * Standard-Tween für die Hintergrundanimationen
 */
private val defaultSpringSpec: TweenSpec<Float> = TweenSpec(durationMillis = 300, easing = LinearEasing)

/**
 * Rendert je nach Zustand entweder den Player-Hintergrund oder den Seiten-Hintergrund.
 *
 * @param controlData Alle benötigten Daten für das Rendering.
 */
@Composable
internal fun renderControls(
    controlData: BackgroundStates,
) {
    // The two checks are independent. When both states hold the matching subtype, the player image
    // is emitted first and the page background after it.
    controlData.playerState.value.takeIf { it is BackgroundState.Player }?.let {
        drawTitle(it as BackgroundState.Player)
    }

    controlData.pageState.value.takeIf { it is BackgroundState.Page }?.let {
        renderStageBackground(it as BackgroundState.Page)
    }
}

/**
 * Rendert den Hauptbild-Layer mit Alpha, vertikaler Verschiebung und Skalierung
 * aus den übergebenen Animations-States.
 */
@Composable
private fun renderImageLayer(
    image: State<Painter?>,
    size: State<ImageDimension>,
    alphaState: State<Float>,
    offsetState: State<Float>,
    scaleState: State<Float>,
) {
    // Nothing is composed until a painter has been delivered. The painter stays null before the
    // first successful load and is cleared again on an empty or failed state.
    val img = image.value ?: return
    Image(
        painter = img,
        contentDescription = null,
        modifier =
            Modifier
                .size(size.value.width, size.value.height)
                .graphicsLayer {
                    // The animated states are read inside the graphicsLayer block, so their
                    // changes update the layer properties without recomposing the Image.
                    alpha = alphaState.value
                    translationY = offsetState.value
                    // The origin is the top centre, so a scale of 1.05 keeps the top edge in place
                    // and grows the image downward and to both sides.
                    transformOrigin = TransformOrigin(0.5f, 0f)
                    scaleX = scaleState.value
                    scaleY = scaleState.value
                },
        alignment = Alignment.TopEnd,
        contentScale = ContentScale.Crop,
    )
}

/**
 * Rendert den Verlaufs-Layer mit vertikaler Verschiebung und Skalierung sowie
 * eine optionale Farbfläche darunter.
 */
@Composable
private fun BoxWithConstraintsScope.renderBackgroundLayer(
    height: Float,
    offsetState: State<Float>,
    scaleState: State<Float>,
    brushState: MutableState<Brush?>,
    colorState: MutableState<Color?>,
) {
    // The column is 75 dp taller than the maximum height. This lets the colour fill still reach
    // the bottom after the shared vertical offset moves the column.
    Column(
        modifier =
            Modifier
                .size(minWidth, maxHeight + 150.dp / 2)
                .graphicsLayer {
                    // Only the offset is applied to the whole column. Scale is applied just to the
                    // glow box, matching the image's own scaling above it.
                    translationY = offsetState.value
                },
    ) {
        var glowModifier =
            Modifier
                .size(this@renderBackgroundLayer.minWidth, height.dp / 2)
                .graphicsLayer {
                    transformOrigin = TransformOrigin(0.5f, 0f)
                    scaleX = scaleState.value
                    scaleY = scaleState.value
                }
        // The brush is checked when composing. The draw block reads it again through let, so a
        // brush cleared between composition and drawing just draws no rectangle.
        if (brushState.value != null) {
            glowModifier =
                glowModifier.then(
                    Modifier.drawWithCache {
                        onDrawWithContent {
                            drawContent()
                            brushState.value?.let { drawRect(it) }
                        }
                    },
                )
        }
        Box(glowModifier)
        // The Spacer takes up the rest of the column below the glow box and paints it with the
        // overlay colour. With no colour, the area stays empty.
        colorState.value?.let { color ->
            Spacer(Modifier.background(color).fillMaxSize())
        }
    }
}

/**
 * Rendert die Verlaufsschichten, sofern welche vorhanden sind.
 */
@Composable
private fun BoxWithConstraintsScope.renderTagList(
    tags: State<List<GradientLayer>>,
    height: Float,
) {
    // An empty layer list composes no box at all.
    if (tags.value.isNotEmpty()) {
        Box(Modifier.size(minWidth, height.dp / 2).imageGradient(tags.value))
    }
}

/**
 * Rendert den Seiten-Hintergrund (Bild, Verlauf, Farbfläche) abhängig vom Verhalten der Seite.
 */
@Composable
private fun renderStageBackground(page: BackgroundState.Page) {
    val colors = AppTheme.colors
    val gradients = AppTheme.gradients
    // The background starts as the theme background colour. The effect later switches it to
    // transparent when the URL equals BackgroundState.label.
    val backgroundColor = remember { mutableStateOf(colors.background) }
    // The whole box starts fully visible. The effect dims it on each new URL or behaviour and
    // fades it in or out once the load state settles.
    val contentAlpha = remember { Animatable(1f) }

    BoxWithConstraints(
        modifier =
            Modifier
                .fillMaxSize()
                .background(backgroundColor.value)
                .overrideConstraints(alignment = Alignment.TopEnd)
                .graphicsLayer { alpha = contentAlpha.value },
        contentAlignment = Alignment.TopEnd,
    ) {
        // The height is in pixels: the smaller of the available maximum height and the theme's
        // maximum background height. For example, 1080 px available and 700 dp at density 1.5
        // (1050 px) gives 1050.
        val height =
            minOf(
                constraints.maxHeight,
                with(LocalDensity.current) { AppTheme.dimensions.maxBackgroundHeight.roundToPx() },
            ).toFloat()

        // The size is fixed per behaviour, and every value is half the listed pixel pair. For
        // example, Lane gives 624 × 351 dp. Any behaviour not listed gets 960 × 540 dp.
        val baseSize =
            remember(page.behavior) {
                when (page.behavior) {
                    Behavior.StageRegular -> imageDimensionOf(1920.dp / 2, 815.dp / 2)
                    Behavior.Lane -> imageDimensionOf(1248.dp / 2, 702.dp / 2)
                    Behavior.CastDetails -> imageDimensionOf(695.dp / 2, 927.dp / 2)
                    else -> imageDimensionOf(1920.dp / 2, 1080.dp / 2)
                }
            }

        // These states are the channel between the loader callback, the effect and the render
        // helpers. They survive recomposition but are not keyed on the page.
        val imageState = remember { mutableStateOf<ImageLoadState>(ImageLoadState.Empty) }
        val gradientLayers = remember { mutableStateOf(emptyList<GradientLayer>()) }
        val gradientBrush = remember { mutableStateOf<Brush?>(null) }
        val painter = remember { mutableStateOf<Painter?>(null) }
        val overlayColor = remember { mutableStateOf<Color?>(null) }
        val imageSize = remember { mutableStateOf(ImageDimension.Zero) }
        val animationSpec = remember { defaultSpringSpec }

        // Destructuring follows the Triple order returned below: offset, opacity, scale.
        val (offset, opacity, scale) = createImageAnimations(page)

        // A change of URL or behaviour cancels the previous collection and restarts it. Collection
        // only begins after the dim to 0.4 finishes, and snapshotFlow then emits the current load
        // state first.
        LaunchedEffect(page.backgroundImageUrl, page.behavior) {
            contentAlpha.animateTo(0.4f, animationSpec)
            // Reagiert auf den Ladezustand des Bildes und aktualisiert Verläufe, Farben und Sichtbarkeit
            snapshotFlow { imageState.value }
                .onEach { state ->
                    when (state) {
                        is ImageLoadState.PainterState -> {
                            // A fallback colour exists only for the label URL. Otherwise a missing
                            // image colour means no brush and no overlay colour.
                            val fallbackColor: Color? =
                                if (page.backgroundImageUrl == BackgroundState.label) colors.placeholder else null

                            // StageLTV gets only the general overlays. Lane and CastDetails put
                            // the detail overlays before the general ones, and other behaviours
                            // get none.
                            gradientLayers.value =
                                when (page.behavior) {
                                    Behavior.StageLTV -> gradients.overlays
                                    Behavior.Lane, Behavior.CastDetails -> gradients.detailOverlays + gradients.overlays
                                    else -> emptyList()
                                }

                            // The image's own extracted colour, when the state carries one, takes
                            // precedence over the fallback.
                            val imageColor = (state as? ImageLoadState.SuccessImage)?.color ?: fallbackColor
                            gradientBrush.value =
                                imageColor?.let { color ->
                                    val layers =
                                        when (page.behavior) {
                                            Behavior.StageLTV, Behavior.StageRegular -> gradients.stageGradient(color)
                                            Behavior.Lane -> gradients.laneGradient(color)
                                            Behavior.CastDetails -> gradients.castDetailsGradient(color)
                                            else -> emptyList()
                                        }
                                    // When the behaviour yields no gradient layers, the brush
                                    // becomes null, so the glow box draws without a gradient.
                                    if (layers.isNotEmpty()) {
                                        // The brush is sized to the full available width and the
                                        // clamped height from above.
                                        createGradientBrush(layers, Size(constraints.maxWidth.toFloat(), height))
                                    } else {
                                        null
                                    }
                                }

                            // The painter and size are only published here, so the image layer
                            // stays hidden until a painter state arrives.
                            painter.value = state.painter
                            overlayColor.value = (state as? ImageLoadState.SuccessImage)?.color ?: fallbackColor
                            imageSize.value = baseSize
                            backgroundColor.value =
                                if (page.backgroundImageUrl == BackgroundState.label) Color.Transparent else colors.background
                            // The fade-in runs after all states are set, so the new image,
                            // gradient and colour appear together.
                            contentAlpha.animateTo(1f, animationSpec)
                        }
                        is ImageLoadState.Loading -> Unit
                        else -> {
                            // Empty and any other non-painter, non-loading state clear the painter
                            // and fade the box out completely. The gradient, colour and layer
                            // states keep their last values.
                            painter.value = null
                            backgroundColor.value =
                                if (page.backgroundImageUrl == BackgroundState.label) Color.Transparent else colors.background
                            contentAlpha.animateTo(0f, animationSpec)
                        }
                    }
                }
                .collect()
        }

        // The loader is composed at the base size, and each state it reports is forwarded into
        // imageState, which drives the effect above.
        TVImageLoader(
            modifier = Modifier.size(baseSize.width, baseSize.height),
            url = page.backgroundImageUrl,
            enableImageColor = true,
        ) { state ->
            imageState.value = state.value
        }

        // Composition order sets the stacking: image first, then the gradient and colour column,
        // then the gradient list on top. All are aligned to the top end.
        renderImageLayer(painter, imageSize, opacity, offset, scale)
        renderBackgroundLayer(height, offset, scale, gradientBrush, overlayColor)
        renderTagList(gradientLayers, height)
    }
}

/**
 * Shows the player background as one image filling the whole space, centred and cropped, with no
 * animation or gradient.
 */
@Composable
private fun drawTitle(page: BackgroundState.Player) {

    TVImage (
        modifier = Modifier.fillMaxSize(),
        url = page.backgroundImageUrl,
        alignment = Alignment.Center,
        contentScale = ContentScale.Crop,
    )

}

/**
 * Liefert die Animationen für Verschiebung, Deckkraft und Skalierung des Bildes
 * abhängig von Verhalten und Fokuszustand der Seite.
 */
@Composable
private fun createImageAnimations(
    page: BackgroundState.Page
): Triple<State<Float>, State<Float>, State<Float>> {
    // The transition state is created once with the current pair, so the first composition does
    // not animate. The target is reassigned on every recomposition to follow the page.
    val transitionState = remember { MutableTransitionState(page.behavior to page.pageFocusState) }
    val transition = updateTransition(transitionState, label = "BackgroundImage")
    transitionState.targetState = page.behavior to page.pageFocusState

    // Only StageRegular zooms, to 1.05, and only when focus is not BelowStage. Every other case
    // animates back to 1.
    val scale =
        transition.animateFloat(
            transitionSpec = { defaultSpringSpec },
            label = "imageScalingAnimation",
        ) { (behavior, focusState) ->
            when (behavior) {
                Behavior.StageRegular ->
                    when (focusState) {
                        PageFocusState.BelowStage -> 1f
                        else -> 1.05f
                    }
                else -> 1f
            }
        }

    // The spec is chosen by the target behaviour: stage behaviours use the linear tween, and all
    // others use a default spring. Offsets are in pixels, for example StageRegular with BelowStage
    // focus moves up by 150.
    val offset =
        transition.animateFloat(
            transitionSpec = {
                when (targetState.first) {
                    Behavior.StageLTV, Behavior.StageRegular -> defaultSpringSpec
                    else -> spring()
                }
            },
            label = "imageOffsetAnimation",
        ) { (behavior, focusState) ->
            when (behavior) {
                Behavior.StageRegular ->
                    when (focusState) {
                        PageFocusState.BelowStage -> -150f
                        else -> 0f
                    }
                Behavior.StageLTV ->
                    when (focusState) {
                        PageFocusState.BelowStage -> 0f
                        else -> 150f
                    }
                else -> 0f
            }
        }

    // StageLTV and StageNoAction dim to 0.6 only when focus is AboveStage. CastDetails is always
    // 0.8, and everything else is fully opaque.
    val opacity =
        transition.animateFloat(
            transitionSpec = { defaultSpringSpec },
            label = "imageOpacityAnimation",
        ) { (behavior, focusState) ->
            when (behavior) {
                Behavior.StageLTV, Behavior.StageNoAction ->
                    when (focusState) {
                        PageFocusState.AboveStage -> 0.6f
                        else -> 1f
                    }
                Behavior.CastDetails -> 0.8f
                else -> 1f
            }
        }

    return Triple(offset, opacity, scale)
}
