package de.meldalio.android.compose.ui.molecules.preview

import android.os.Looper
import androidx.activity.compose.ComposeHostView
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import app.navigation.layer.LayerScope
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FocusableTextPreviewTest {
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView

    private fun texts() = host.scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = false) }
        .flatMap { node -> node.config.getOrElseNullable(SemanticsProperties.Text) { null }.orEmpty().map { it.text } }

    @After
    fun close() = host.scene.close()

    @Test
    fun theFocusableTextShowsItsHeadlineAndDescriptionAndOkClicksIt() {
        var clicks = 0
        val state = mutableStateOf<Previews.PreviewState>(Previews.PreviewState.FocusableText("Headline", "Description"))
        host = hostDefaultLayer(remote) {
            LayerScope.Container("preview") { Previews.showFocusableTextPreview(previewData = state, onClick = { clicks++ }) }
        }
        shadowOf(Looper.getMainLooper()).idle()
        host.renderPng()
        assertEquals(listOf("Headline", "Description"), texts())

        remote.sendVirtualKey(KeyCodeConfig.OK_KEY)
        // the click follows the element's flash (the composition's coroutines delay in real time)
        val until = System.currentTimeMillis() + 5000
        while (clicks == 0 && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            host.renderPng()
            Thread.sleep(20)
        }
        assertEquals(1, clicks)
    }
}
