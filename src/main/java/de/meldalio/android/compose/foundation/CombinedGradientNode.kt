/*
 * Draw modifier node that fills its bounds with gradients built from GradientDefinitions,
 * underneath its own content. The first draw at a non-zero size creates a GradientData, which
 * starts rendering a bitmap on the main dispatcher. Until that bitmap exists, draws fall back to
 * lazily built brushes. Changing definitions or useCache, a new measure result, or detaching
 * cancels the render and drops the data, so the next draw starts over at the current size.
 */
package de.meldalio.android.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.invalidateDraw
import app.configuration.AppContext
import app.lane.GradientDefinition
import app.lane.createGradientBrushes
import app.settings2.toComposeScope
import app.settings2.toGenericComposableFlags
import de.meldalio.util.log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Draws the gradient definitions as brushes until a pre-rendered bitmap of them is available,
 * then draws that bitmap.
 */
internal class CombinedGradientNode(
    definitions: List<GradientDefinition>,
    useCache: Boolean
) : Modifier.Node(), DrawModifierNode {

    /**
     * Any assignment, even of an equal list, cancels the render and forces new data on the next
     * draw; useCache behaves the same.
     */
    var definitions = definitions
        set(value) {
            field = value
            clearGradientData()
        }

    var useCache = useCache
        set(value) {
            field = value
            clearGradientData()
        }

    /**
     * Null before the first draw with a non-zero size and again after each clear; a value always
     * belongs to a single size.
     */
    private var gradientData: GradientData? = null

    /**
     * Tied to one size; constructing it launches the bitmap render immediately.
     */
    private class GradientData(gradientNode: CombinedGradientNode, size: Size) {

        /**
         * Built only if a draw runs before the bitmap is ready; each pair is a brush and the alpha
         * to fill with.
         */
        val brushes: Lazy<List<Pair<Brush, Float>>> = lazy {
            createGradientBrushes(gradientNode.definitions, size)
        }

        var bitmap: ImageBitmap? = null

        /**
         * Main.immediate runs the job without a dispatch when already on the main thread, until it
         * first suspends. It reads definitions and useCache from the node at launch.
         */
        val refJob: Job = gradientNode.coroutineScope.launch(Dispatchers.Main.immediate) {
            val gradientBitmap = createImageGradient(
                definitions = gradientNode.definitions,
                size = size,
                useCache = gradientNode.useCache
            )
            // A null result leaves the brushes as the only way this data draws.
            if (gradientBitmap != null) {
                bitmap = gradientBitmap
                // Redraws only if a brush fallback was already drawn; if the render finished
                // before draw read the bitmap, no redraw is needed.
                if (brushes.isInitialized()) {
                    gradientNode.invalidateDraw()
                }
            }
        }

        fun cancel() {
            refJob.cancel()
        }
    }

    /**
     * Cancels the pending render and discards the data, so the next draw rebuilds it from the
     * current definitions, flag and size.
     */
    private fun clearGradientData() {
        gradientData?.cancel()
        gradientData = null
    }

    override fun onDetach() {
        clearGradientData()
    }

    /**
     * A new measure result can mean a new size, and the data is valid for one size only.
     */
    override fun onMeasureResultChanged() {
        super.onMeasureResultChanged()
        clearGradientData()
    }

    override fun ContentDrawScope.draw() {
        // A zero width or height creates no data and draws just the content.
        if (size.width != 0f && size.height != 0f) {
            // Reuses the stored data; otherwise creates and stores it, which starts the render.
            val gradientData = gradientData ?: GradientData(this@CombinedGradientNode, size).also {
                gradientData = it
            }
            val bitmap = gradientData.bitmap
            if (bitmap != null) {
                // Logs only when the app's compose flags enable logging and a debug sink exists at
                // DEBUG level.
                if (AppContext.toComposeScope().toGenericComposableFlags().isLoggingEnabled) {
                    val printer = Logger.debugSink
                    if (printer != null && Logger.level <= Logger.Level.DEBUG) {
                        printer(
                            "Modifier.combinedGradient",
                            "draw gradient bitmap with size $size cache: $useCache",
                            null,
                            null,
                            true
                        )
                    }
                }

                drawImage(bitmap)
            } else {
                if (AppContext.toComposeScope().toGenericComposableFlags().isLoggingEnabled) {
                    val printer = Logger.debugSink
                    if (printer != null && Logger.level <= Logger.Level.DEBUG) {
                        printer(
                            "Modifier.combinedGradient",
                            "draw gradient shader with size $size cache: $useCache",
                            null,
                            null,
                            true
                        )
                    }
                }

                // Fallback path: each brush fills the whole bounds with its own alpha, in list
                // order, so later brushes paint over earlier ones.
                gradientData.brushes.value.forEach {
                    drawRect(it.first, alpha = it.second)
                }
            }
            // Content is drawn after the gradient so that it appears on top.
            drawContent()
        } else {
            drawContent()
        }
    }
}
