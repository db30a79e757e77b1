package app.background

import android.os.Looper
import androidx.activity.compose.ComposeHostView
import app.lane.resourceUrl
import app.navigation.DrawableIds
import app.navigation.layer.hostLayer
import layers.findController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class PageBackgroundTest {
    private lateinit var host: ComposeHostView

    @After
    fun close() { if (::host.isInitialized) host.scene.close() }

    private fun ComposeHostView.centre(): Int {
        shadowOf(Looper.getMainLooper()).idle()
        val image = ImageIO.read(ByteArrayInputStream(renderPng()))
        return image.getRGB(image.width / 2, image.height / 2)
    }

    @Test
    fun thePlayersBackgroundImageFillsTheBackgroundLayerUntilItIsCleared() {
        val layer = hostLayer("backgroundLayer", 1, { BackgroundLayer(it) }, onHost = { host = it }) { renderControls(states) }
            .findController("backgroundLayer") as BackgroundLayer
        val empty = host.centre()

        layer.updatePlayer(BackgroundState.Player(resourceUrl(DrawableIds.background)))
        val shown = host.centre()
        assertNotEquals(empty, shown)
        assertEquals(0xFF, shown ushr 24)

        layer.updatePlayer(null)
        assertEquals(empty, host.centre())
    }
}
