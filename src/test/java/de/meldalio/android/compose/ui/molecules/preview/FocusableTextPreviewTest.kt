package de.meldalio.android.compose.ui.molecules.preview

import app.navigation.layer.shownTexts
import app.navigation.layer.idleUntil
import androidx.activity.compose.ComposeHostView
import androidx.compose.runtime.mutableStateOf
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

@RunWith(RobolectricTestRunner::class)
class FocusableTextPreviewTest {
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView

    @After
    fun close() = host.scene.close()

    @Test
    fun theFocusableTextShowsItsHeadlineAndDescriptionAndOkClicksIt() {
        var clicks = 0
        val state = mutableStateOf<Previews.PreviewState>(Previews.PreviewState.FocusableText("Headline", "Description"))
        host = hostDefaultLayer(remote) {
            LayerScope.Container("preview") { Previews.showFocusableTextPreview(previewData = state, onClick = { clicks++ }) }
        }
        assertEquals(listOf("Headline", "Description"), host.shownTexts())

        remote.sendVirtualKey(KeyCodeConfig.OK_KEY)
        // the click follows the element's flash (the composition's coroutines delay in real time)
        idleUntil { host.renderPng(); clicks > 0 }
        assertEquals(1, clicks)
    }
}
