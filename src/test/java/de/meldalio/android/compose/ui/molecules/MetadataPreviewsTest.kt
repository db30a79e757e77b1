package de.meldalio.android.compose.ui.molecules

import androidx.activity.compose.ComposeHostView
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.textsWhen
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MetadataPreviewsTest {
    private lateinit var host: ComposeHostView

    @After
    fun close() = host.scene.close()

    @Test
    fun theMiniplayerPreviewShowsItsChannelProgrammeAndMetadata() {
        host = hostDefaultLayer(RemoteKeys()) { MetadataPreviews.miniplayerPreview() }
        val texts = host.textsWhen { shown -> shown.any { "58 Min." in it } }
        assertTrue("$texts", texts.containsAll(listOf("12", "Das Erste", "Series name - episode name")))
        assertTrue("$texts", listOf("58 Min.", "2014", "S1 E2", "Thriller", "Ab 16").all { m -> texts.any { m in it } })
    }
}
