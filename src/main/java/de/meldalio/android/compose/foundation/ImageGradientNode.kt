/*
 * Draws an image built from gradient definitions at the node's measured size, underneath the
 * node's content. The first draw with a nonzero size creates a GradientData, which launches
 * createImageGradient on the main dispatcher. Until that build yields an image, only the content
 * is drawn. Changing definitions or useCache, a new measure result, or detaching cancels the build
 * and drops the data, so the next draw starts a new build at the current size.
 */
package de.meldalio.android.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.invalidateDraw
import app.configuration.AppContext
import de.meldalio.util.log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.lane.GradientDefinition
import app.settings2.toComposeScope
import app.settings2.toGenericComposableFlags

internal class ImageGradientNode(
    definitions: List<GradientDefinition>,
    useCache: Boolean,
) : DrawModifierNode, Modifier.Node() {

    var definitions: List<GradientDefinition> = definitions
        set(value) {
            field = value
            clearGradientData()
        }

    var useCache: Boolean = useCache
        set(value) {
            field = value
            clearGradientData()
        }

    private class GradientData(imageNode: ImageGradientNode, size: Size) {
        var image: ImageBitmap? = null
        /**
         * Draw sets this when it had no image to paint, so the job invalidates only when an
         * earlier draw missed the image.
         */
        var ready = false

        /**
         * With Main.immediate, a launch from draw on the main thread starts running at once, so a
         * build that never suspends is ready within this same draw.
         */
        private val refJob = imageNode.coroutineScope.launch(Dispatchers.Main.immediate) {
            val loadedImage = imageNode.definitions
                .let { createImageGradient(it, size, imageNode.useCache) }
            // A null result leaves image unset, and draws keep showing only the content until the
            // data is rebuilt.
            if (loadedImage != null) {
                image = loadedImage
                if (ready) {
                    // invalidate ui draw
                    imageNode.invalidateDraw()
                }
            }
        }

        fun cancelRefJob() {
            refJob.cancel()
        }
    }

    private var gradientData: GradientData? = null

    private fun clearGradientData() {
        gradientData?.cancelRefJob()
        gradientData = null
    }

    override fun onDetach() {
        clearGradientData()
    }

    override fun onMeasureResultChanged() {
        super.onMeasureResultChanged()
        clearGradientData()
    }

    override fun ContentDrawScope.draw() {
        // At zero width or height, no build is started and no data is created.
        if (size.width == 0f || size.height == 0f) {
            drawContent()
        } else {
            val cache = gradientData ?: GradientData(this@ImageGradientNode, size).also {
                gradientData = it
            }
            if (AppContext.toComposeScope().toGenericComposableFlags().isLoggingEnabled) {
                val sink = Logger.debugSink
                if (sink != null && Logger.level <= Logger.Level.DEBUG) {
                    sink(
                        "Modifier.imageGradient",
                        "draw gradient with size $size cache: $useCache",
                        null,
                        null,
                        true
                    )
                }
            }
            val image = cache.image
            if (image != null) {
                drawImage(image)
            } else {
                cache.ready = true
            }
            // The content is drawn after the image, so the gradient image sits beneath it.
            drawContent()
        }
    }

}
