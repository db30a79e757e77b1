package app.flashing

import android.app.Activity
import androidx.activity.compose.ComposeHostView
import androidx.activity.compose.setContent
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.runBlocking
import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.Image
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The root's indication (RootComposable provides it): clickables take it, and what is pressed flashes. */
@RunWith(RobolectricTestRunner::class)
class FlashingIndicationTest {
    private lateinit var host: ComposeHostView

    @After
    fun close() = host.scene.close()

    @Test
    fun aPressedClickableFlashes() {
        val source = MutableInteractionSource()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(LocalIndication provides FlashingIndication) {
                Box(Modifier.fillMaxSize().background(Color.Black).clickable {}.indication(source, LocalIndication.current))
            }
        }
        host = ComposeHostView.of(activity)!!
        fun centre() = Bitmap.makeFromImage(Image.makeFromEncoded(host.renderPng())).getColor(100, 100)

        val idle = centre()
        assertEquals(0xFF000000.toInt(), idle)
        val press = PressInteraction.Press(Offset.Zero)
        runBlocking { source.emit(press) }
        assertNotEquals("pressed, the tile is covered with the flash", idle, centre())
        runBlocking { source.emit(PressInteraction.Release(press)) }
        assertEquals(idle, centre())
    }
}
