/*
 * Renders a list of gradient definitions into one bitmap and hands it out as a Compose modifier,
 * an ImageBitmap or a brush. createImageGradient rejects empty sizes, then calls one of two
 * memoized wrappers around renderImageGradient, picked by useCache; the wrappers differ only in
 * the cacheTime given to memoizeCached. renderImageGradient runs on the IO dispatcher and draws
 * the definitions in list order, each as a full-size rectangle with its own shader and alpha, so
 * later definitions paint over earlier ones. The finished bitmap comes back wrapped in a
 * ServiceResult.
 */
package de.meldalio.android.compose.foundation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.toArgb
import app.configuration.AppContext
import app.lane.GradientDefinition
import app.lane.HorizontalGradientDefinition
import app.lane.RadialGradientDefinition
import app.lane.VerticalGradient
import app.settings2.toComposeScope
import app.settings2.toGenericComposableFlags
import de.meldalio.util.log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import androidx.compose.ui.graphics.asImageBitmap
import memoize.memoizeCached
import meta.info.cache.ServiceResult

/**
 * Adds the gradient element only when there is at least one definition; an empty list returns the
 * receiver unchanged, so no node is created.
 */
internal fun Modifier.imageGradient(
    definitions: List<GradientDefinition>,
    useCache: Boolean = false
): Modifier = when {
    definitions.isNotEmpty() -> {
        this then ImageGradientElement(definitions, useCache)
    }
    else -> this
}

/**
 * Memoized renderer used when useCache is false; it wraps the same renderImageGradient as
 * cachedRenderer and differs from it only in cacheTime.
 */
@Suppress("MagicNumber")
private val renderer = asCacheable(::renderImageGradient).memoizeCached(cacheTime = 2, cacheSize = 180)

/**
 * Memoized renderer used when useCache is true, with a larger cacheTime than renderer and the same
 * cacheSize.
 */
@Suppress("MagicNumber")
private val cachedRenderer = asCacheable(::renderImageGradient).memoizeCached(cacheTime = 5, cacheSize = 180)

/** The memoizer keeps non-null results only by type; an empty result (null image) passes through it as well. */
@Suppress("UNCHECKED_CAST")
private fun asCacheable(render: suspend (List<GradientDefinition>, Size) -> ServiceResult<ImageBitmap?>) =
    render as suspend (List<GradientDefinition>, Size) -> ServiceResult<Any>

/**
 * Returns null without rendering or touching either cache when either dimension is zero or
 * negative. Otherwise the result comes from the memoized renderer picked by useCache, and its data
 * is cast back to ImageBitmap? because the wrappers are typed as ServiceResult<Any>.
 */
internal suspend fun createImageGradient(
    definitions: List<GradientDefinition>,
    size: Size,
    useCache: Boolean = false
): ImageBitmap? = if (size.width > 0f && size.height > 0f) {
    when {
        useCache -> cachedRenderer(definitions, size).data as ImageBitmap?
        else -> renderer(definitions, size).data as ImageBitmap?
    }
} else {
    null
}

/** The definitions painted over one another into one image of the given size, as a brush; null for an empty size. */
internal suspend fun createGradientBrush(definitions: List<GradientDefinition>, size: Size): Brush? =
    createImageGradient(definitions, size)?.let { ShaderBrush(ImageShader(it)) }

private suspend fun renderImageGradient(
    definitions: List<GradientDefinition>,
    size: Size
): ServiceResult<ImageBitmap?> = withContext(Dispatchers.IO) {
    // An empty definition list yields ServiceResult(null) rather than a blank bitmap.
    if (definitions.isNotEmpty()) {
        AppContext.let { context ->
            if (context.toComposeScope().toGenericComposableFlags().isLoggingEnabled) {
                val logSink = Logger.debugSink
                // The debug line is written only when app logging is enabled, a debug sink exists
                // and the logger level admits DEBUG.
                if (logSink != null && Logger.level <= Logger.Level.DEBUG) {
                    logSink("Modifier.imageGradient", "create bitmap with size: $size", null, null, true)
                }
            }
            // Pixel dimensions are truncated from the float size, so 100.7 by 40.2 becomes a 100
            // by 40 ARGB_8888 bitmap, while the shaders below still use the unrounded size.
            val bitmap = Bitmap.createBitmap(
                size.width.toInt(),
                size.height.toInt(),
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            // Every definition fills the whole canvas, so order matters: later entries are
            // composited over earlier ones using their paint alpha.
            definitions.forEach { definition ->
                when (definition) {
                    is HorizontalGradientDefinition -> {
                        // Colors and stop positions are read from the same pairs index by index,
                        // so the two arrays always have equal length and each color keeps the
                        // offset it is paired with.
                        val array = IntArray(size = definition.colors.size) {
                            definition.colors[it].second.let { color ->
                                color.toArgb()
                            }
                        }
                        val positions = FloatArray(size = definition.colors.size) {
                            definition.colors[it].first
                        }
                        canvas.drawRect(
                            RectF(0f, 0f, size.width, size.height),
                            Paint().apply {
                                // The gradient axis runs left to right across the full width at y
                                // = 0; CLAMP extends the edge colors beyond the first and last
                                // stop.
                                shader = LinearGradient(
                                    0f,
                                    0f,
                                    size.width,
                                    0f,
                                    array,
                                    positions,
                                    Shader.TileMode.CLAMP
                                )
                                // definition.alpha is taken as a 0..1 fraction; 0.5 gives 127
                                // because toInt truncates 127.5.
                                alpha = (255 * definition.alpha).toInt()
                            }
                        )
                    }
                    is VerticalGradient -> {
                        val array = IntArray(definition.colors.size) {
                            definition.colors[it].second.toArgb()
                        }
                        val positions = FloatArray(definition.colors.size) {
                            definition.colors[it].first
                        }
                        canvas.drawRect(
                            RectF(0f, 0f, size.width, size.height),
                            Paint().apply {
                                // Same as the horizontal case, but the gradient axis runs from the
                                // top edge to the bottom edge.
                                shader = LinearGradient(
                                    0f,
                                    0f,
                                    0f,
                                    size.height,
                                    array,
                                    positions,
                                    Shader.TileMode.CLAMP
                                )
                                alpha = (255 * definition.alpha).toInt()
                            }
                        )
                    }
                    is RadialGradientDefinition -> {
                        val array = IntArray(size = definition.colors.size) {
                            definition.colors[it].second.let { color ->
                                color.toArgb()
                            }
                        }
                        val positions = FloatArray(size = definition.colors.size) {
                            definition.colors[it].first
                        }
                        canvas.drawRect(
                            RectF(0f, 0f, size.width, size.height),
                            Paint().apply {
                                // The center is given as fractions of the size, so centerX 0.5 on
                                // a 200 px width puts it at 100 px; the radius is radiusX times
                                // the width.
                                shader = RadialGradient(
                                    size.width * definition.centerX,
                                    size.height * definition.centerY,
                                    size.width * definition.radiusX,
                                    array,
                                    positions,
                                    Shader.TileMode.CLAMP
                                )
                                alpha = (255 * definition.alpha).toInt()
                                // If scale should be performed adjust shader matrix
                                if (definition.scaleX != 1f || definition.scaleY != 1f) {
                                    // Scales about the gradient center. The scale is applied first
                                    // and the translation then moves the center back, so x maps to
                                    // sx*x + (w - w*sx)*cx. With w 100, cx 0.5 and sx 2 the
                                    // translation is -50, and the center 50 maps to 2*50 - 50 =
                                    // 50, so it stays in place.
                                    val matrix = Matrix().apply {
                                        setTranslate(
                                            if (definition.scaleX == 1f) {
                                                0f
                                            } else {
                                                (size.width - size.width * definition.scaleX) * definition.centerX
                                            },
                                            if (definition.scaleY == 1f) {
                                                0f
                                            } else {
                                                (size.height - size.height * definition.scaleY) * definition.centerY
                                            }
                                        )
                                        preScale(definition.scaleX, definition.scaleY)
                                    }
                                    // The local matrix only changes how the shader is sampled; the
                                    // rectangle drawn still covers the whole canvas.
                                    shader.setLocalMatrix(matrix)
                                }
                            }
                        )
                    }
                }
                // Checks for cancellation after each definition, so a cancelled caller stops the
                // loop with a CancellationException before the bitmap is wrapped.
                ensureActive()
            }
            ServiceResult(bitmap.asImageBitmap())
        }
    } else {
        ServiceResult(null)
    }
}
