package de.meldalio.android.compose.ui.molecules.preview

import app.navigation.layer.shownTexts
import androidx.activity.compose.ComposeHostView
import androidx.compose.runtime.mutableStateOf
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PersonMiniPreviewTest {
    private lateinit var host: ComposeHostView

    @After
    fun close() = host.scene.close()

    @Test
    fun thePersonPreviewShowsTheMiniStatesTitleAndDescriptionAndNothingElse() {
        val state = mutableStateOf<Previews.PreviewState>(Previews.PreviewState.Mini(title = "Jane Doe", description = "Actress"))
        host = hostDefaultLayer(RemoteKeys()) { Previews.renderPersonPreview(previewData = state) }
        assertEquals(listOf("Jane Doe", "Actress"), host.shownTexts())

        state.value = Previews.PreviewState.Empty
        assertEquals(emptyList<String>(), host.shownTexts())
    }
}
