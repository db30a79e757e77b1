package app.demo.foundation

import app.navigation.layer.DemoHubTest
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.graphics.toPixelMap
import app.navigation.layer.hostDemoHub
import app.navigation.layer.idleUntil
import app.navigation.layer.press
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.garbelor.androidtv.AppSession
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The TVImage 01 demo (Images01Topic): its portal entry opens DemoCatalog's grid of framed images; the TVImage 02
 * demo (Images02Topic) opens ImageDemoComposables' five framed tiles, each drawing its load state.
 */
@RunWith(RobolectricTestRunner::class)
class Images01DemoTest : DemoHubTest() {
    /** The pixels of the hosted picture drawn in the tiles' red frame colour. */
    private fun redPixels(): Int {
        val pixels = hub.host.scene.render().toComposeImageBitmap().toPixelMap()
        var count = 0
        for (x in 0 until pixels.width) for (y in 0 until pixels.height) {
            val c: Color = pixels[x, y]
            if (c.red > 0.6f && c.green < 0.25f && c.blue < 0.25f) count++
        }
        return count
    }

    @Test
    @Config(qualifiers = AppSession.TV)
    fun theEntryOpensTheImageGridInItsFrames() {
        hub = hostDemoHub(Images01Topic(), portal = DemoPortalIntent(2, "DEMO_PORTAL::FoundationTests"))
        hub.waitFor("TVImage 01")
        assertTrue(redPixels() == 0)
        hub.remote.press(KeyCodeConfig.OK_KEY, hub.host)
        // thirteen 160 x 90 dp tiles, each framed by a red hairline
        idleUntil { redPixels() > 13 * 500 }
        assertTrue(redPixels() > 13 * 500)
    }

    @Test
    @Config(qualifiers = AppSession.TV)
    fun theSecondEntryOpensItsTilesWithTheirLoadStates() {
        hub = hostDemoHub(Images02Topic(), portal = DemoPortalIntent(2, "DEMO_PORTAL::FoundationTests"))
        hub.waitFor("TVImage 02")
        hub.remote.press(KeyCodeConfig.OK_KEY, hub.host)
        // the tile whose address no host answers shows its error state
        hub.waitFor("Error...")
        // five 160 x 90 dp tiles, each framed by a red hairline
        idleUntil { redPixels() > 5 * 500 }
        assertTrue(redPixels() > 5 * 500)
    }
}
