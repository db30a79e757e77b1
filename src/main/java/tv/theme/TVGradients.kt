package tv.theme

import androidx.compose.ui.graphics.Color
import app.lane.GradientDefinition as Brush
import app.lane.HorizontalGradientDefinition
import app.lane.RadialGradientDefinition
import app.lane.VerticalGradient

/**
 * Gradients are applied using layers.
 *
 * These layers define various parts of the viewport and allows
 * for some minor tweaks.
 */
data class TVGradients (
    val A_Gradient_FullWidth_Bottom: List<VerticalGradient> = listOf(
        VerticalGradient(
            colors = listOf(
                0.0000f to Color.Transparent,
                0.3330f to Color.Transparent,
                1.0000f to Color.Black.copy(alpha = 0.500f),
            )
        )
    ),
    val A_Gradient_FullWidth_Bottom_Dark: List<VerticalGradient> = listOf(
        VerticalGradient(
            colors = listOf(
                0.0000f to Color.Transparent,
                1.0000f to Color.Black,
            )
        )
    ),
    val A_Gradient_FullWidth_Left: List<HorizontalGradientDefinition> = listOf(
        HorizontalGradientDefinition(
            colors = listOf(
                0.0000f to Color.Black.copy(alpha = 0.6f),
                1.0000f to Color.Transparent,
            )
        )
    ),
    val A_Gradient_FullWidth_Top: List<VerticalGradient> = listOf(
        VerticalGradient(
            colors = listOf(
                0.0000f to Color.Black.copy(alpha = 0.4f),
                0.1660f to Color.Transparent,
                1.0000f to Color.Transparent,
            )
        )
    ),
    val A_Gradient_FullWidth_TopBottom: List<VerticalGradient> = listOf(
        VerticalGradient(
            colors = listOf(
                0.0000f to Color.Black.copy(alpha = 0.9f),
                0.3000f to Color.Transparent,
                0.7000f to Color.Transparent,
                1.0000f to Color.Black.copy(alpha = 0.9f),
            )
        )
    ),
    val A_Gradient_FullWidth_TopRight: List<RadialGradientDefinition> = listOf(
        RadialGradientDefinition(
            colors = listOf(
                0.0000f to Color.Black.copy(alpha = 0.465f),
                1.0000f to Color.Transparent,
            ),
            centerX = 1f,
            centerY = 0f,
            radiusX = 0.51f
        )
    ),
    val A_Gradient_FullWidth_VoiceLayer: List<VerticalGradient> = listOf(
        VerticalGradient(
            colors = listOf(
                0.0000f to Color.Transparent,
                0.5820f to Color.Transparent,
                1.0000f to Color.Black.copy(alpha = 0.8f)
            )
        )
    ),
    val A_Gradient_Tile_Bottom: List<VerticalGradient> = listOf(
        VerticalGradient(
            colors = listOf(
                0.000f to Color.Transparent,
                0.385f to Color.Transparent,
                1.000f to Color.Black,
            ),
        )
    ),
    val A_Gradient_Tile_BottomLeft: List<RadialGradientDefinition> = listOf(
        RadialGradientDefinition(
            colors = listOf(
                0.000f to Color.Black.copy(alpha = 0.5f),
                1.000f to Color.Transparent,
            ),
            centerX = 0f,
            centerY = 1f,
            radiusX = 0.791f,
            scaleY = 0.42f
        )
    ),
    val A_Gradient_Tile_TopRight: List<RadialGradientDefinition> = listOf(
        RadialGradientDefinition(
            colors = listOf(
                0.000f to Color.Black.copy(alpha = 0.5f),
                1.000f to Color.Transparent,
            ),
            centerX = 1f,
            centerY = 0f,
            radiusX = 0.791f,
            scaleY = 0.42f
        )
    ),
    val A_Gradient_Tile_TopRight2: List<RadialGradientDefinition> = listOf(
        RadialGradientDefinition(
            colors = listOf(
                0.000f to Color.Black.copy(alpha = 0.25f),
                1.000f to Color.Transparent,
            ),
            centerX = 1f,
            centerY = 0f,
            radiusX = 0.791f,
            scaleY = 0.42f
        )
    ),
    val A_Gradient_FullWidth_TopBottom_Player: List<VerticalGradient> = listOf(
        VerticalGradient(
            colors = listOf(
                0.0000f to Color.Black.copy(alpha = 0.9f),
                0.2500f to Color.Transparent,
                0.5900f to Color.Black.copy(alpha = 0.3f),
                0.8500f to Color.Black.copy(alpha = 0.9f),
                1.0000f to Color.Black.copy(alpha = 0.9f),
            )
        )
    )
) {
    /**
     * @param color base [Color] of the gradient.
     */
    fun fullWidthBottomGradient(color: Color): List<VerticalGradient> =
        listOf(
            VerticalGradient(
                colors = listOf(
                    0.0000f to color.copy(alpha = 0f),
                    0.4000f to color.copy(alpha = 0f),
                    0.7500f to color.copy(alpha = 1f),
                    1.0000f to color.copy(alpha = 1f),
                )
            )
        )

    // Uses the same stops as fullWidthBottomGradient, but they are written out separately, so
    // editing one does not change the other. Each stop sets alpha outright, so any alpha already
    // in color is ignored. The color is fully clear over the top 40%, ramps to opaque between 0.40
    // and 0.75, and stays solid below that. On a 1080px-tall layer it is clear down to 432px and
    // opaque from 810px. Each call builds a new single-layer list.
    fun fullWidthBottomDarkGradient(color: Color): List<VerticalGradient> =
        listOf(
            VerticalGradient(
                colors = listOf(
                    0.0000f to color.copy(alpha = 0f),
                    0.4000f to color.copy(alpha = 0f),
                    0.7500f to color.copy(alpha = 1f),
                    1.0000f to color.copy(alpha = 1f),
                )
            )
        )

    /**
     * @param color base [Color] of the gradient.
     */
    fun fullWidthLeftGradient(color: Color): List<Brush> = listOf(
        // From top
        VerticalGradient(
            colors = listOf(
                0.0000f to color.copy(alpha = 0f), // top of screen
                0.3400f to color.copy(alpha = 0f),
                0.6400f to color.copy(alpha = 1f),
                1.0000f to color.copy(alpha = 1f), // bottom of screen
            )
        ),
        // From left
        HorizontalGradientDefinition(
            colors = listOf(
                0.0000f to color.copy(alpha = 1f), // left of screen
                0.3500f to color.copy(alpha = 1f),
                0.8700f to color.copy(alpha = 0f),
                1.0000f to color.copy(alpha = 0f), // right of screen
            )
        )
    )

    /**
     * @param color base [Color] of the gradient.
     */
    fun fullWidthTopGradient(color: Color): List<Brush> = listOf(
        // From top
        VerticalGradient(
            colors = listOf(
                0.0000f to color.copy(alpha = 0f), // top of screen
                0.5100f to color.copy(alpha = 0f),
                0.8500f to color.copy(alpha = 1f),
                1.0000f to color.copy(alpha = 1f), // bottom of screen
            )
        ),
        // From left
        HorizontalGradientDefinition(
            colors = listOf(
                0.0000f to color.copy(alpha = 1f), // left of screen
                0.6400f to color.copy(alpha = 1f),
                0.8100f to color.copy(alpha = 0f),
                1.0000f to color.copy(alpha = 0f), // right of screen
            )
        )
    )

    /**
     * @param color base [Color] of the gradient.
     */
    fun fullWidthTopBottomGradient(color: Color): List<Brush> =
        fullWidthBottomGradient(color) + listOf(
            HorizontalGradientDefinition(
                colors = listOf(
                    0.0000f to color.copy(alpha = 1f), // left of screen
                    0.3500f to color.copy(alpha = 1f),
                    0.8700f to color.copy(alpha = 0f),
                    1.0000f to color.copy(alpha = 0f), // right of screen
                )
            )
        )

    /**
     * @param color base [Color] of the gradient.
     */
    fun fullWidthTopRightGradient(color: Color): List<VerticalGradient> = listOf(
        VerticalGradient(
            colors = listOf(
                0.0000f to Color.Transparent,
                0.8330f to Color.Transparent,
                1.0000f to color.copy(alpha = 0.8f),
            )
        )
    )

    /**
     * @param color base [Color] of the gradient.
     */
    fun fullWidthVoiceLayerGradient(color: Color): List<VerticalGradient> = listOf(
        VerticalGradient(
            colors = listOf(
                0.0000f to color.copy(alpha = 0.8f),
                0.1660f to Color.Transparent,
                1.0000f to Color.Transparent,
            )
        )
    )

    // The names the page background uses for its layers and colour gradients.
    val overlays: List<Brush> get() = A_Gradient_FullWidth_Top + A_Gradient_FullWidth_TopRight

    val detailOverlays: List<Brush> get() = A_Gradient_FullWidth_Left

    // A checked tile is darkened towards its top end, where the checkmark sits.
    val checked: List<RadialGradientDefinition> get() = A_Gradient_Tile_TopRight

    fun stageGradient(color: Color): List<Brush> = fullWidthLeftGradient(color)

    fun laneGradient(color: Color): List<Brush> = fullWidthTopGradient(color)

    // The lane gradient over a page's background image (the EPG page), towards the dark page colour.
    val lane: List<Brush> get() = laneGradient(Color.Black)

    fun castDetailsGradient(color: Color): List<Brush> = fullWidthTopBottomGradient(color)

    // The page backdrop's names: its colour overlays per behavior (stage, automatic stage, lane,
    // cast details) and its masking gradients, as the page background pairs them.
    fun overlayA(color: Color): List<Brush> = stageGradient(color)
    fun overlayB(color: Color): List<Brush> = fullWidthBottomGradient(color)
    fun overlayC(color: Color): List<Brush> = laneGradient(color)
    fun overlayD(color: Color): List<Brush> = castDetailsGradient(color)
    val gradientA: List<Brush> get() = overlays
    val gradientB: List<Brush> get() = detailOverlays

    // A content tile's overlays over its image: under the icon at its bottom start, under the
    // title along its bottom, under the channel logo at its top end.
    val iconOverlay: List<RadialGradientDefinition> get() = A_Gradient_Tile_BottomLeft

    val titleOverlay: List<VerticalGradient> get() = A_Gradient_Tile_Bottom

    val logoOverlay: List<RadialGradientDefinition> get() = A_Gradient_Tile_TopRight

    // Behind the texts at a portrait tile's bottom.
    val tileScrim: List<VerticalGradient> get() = A_Gradient_Tile_Bottom

    // Between an audio tile's image and its title.
    val tileBottom: List<VerticalGradient> get() = A_Gradient_Tile_Bottom

    // The full-width gradients as the gradient demo (A_Gradients_FullWidth) names them.
    val fullWidthLeft: List<Brush> get() = A_Gradient_FullWidth_Left
    val fullWidthTop: List<Brush> get() = A_Gradient_FullWidth_Top
    val fullWidthTopRight: List<Brush> get() = A_Gradient_FullWidth_TopRight
    val fullWidthBottom: List<Brush> get() = A_Gradient_FullWidth_Bottom
    val fullWidthTopBottom: List<Brush> get() = A_Gradient_FullWidth_TopBottom
    val fullWidthVoiceLayer: List<Brush> get() = A_Gradient_FullWidth_VoiceLayer
    val fullWidthTopBottomPlayer: List<Brush> get() = A_Gradient_FullWidth_TopBottom_Player

    // The colour gradients of [color] as the gradient color demo (A_Gradient_Color) names them: the stage's
    // (contracted), the lane's (expanded, its colour reaching further along), and the top-right ones.
    fun contracted(color: Color): List<Brush> = fullWidthLeftGradient(color)
    fun expanded(color: Color): List<Brush> = fullWidthTopGradient(color)
    fun topRight(color: Color): List<Brush> = fullWidthTopRightGradient(color)
    fun topRightVertical(color: Color): List<Brush> = fullWidthVoiceLayerGradient(color)
}
