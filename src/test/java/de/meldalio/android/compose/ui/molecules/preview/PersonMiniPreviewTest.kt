package de.meldalio.android.compose.ui.molecules.preview

import androidx.activity.compose.ComposeHostView
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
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

    private fun texts() = host.scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = false) }
        .flatMap { node -> node.config.getOrElseNullable(SemanticsProperties.Text) { null }.orEmpty().map { it.text } }

    @After
    fun close() = host.scene.close()

    @Test
    fun thePersonPreviewShowsTheMiniStatesTitleAndDescriptionAndNothingElse() {
        val state = mutableStateOf<Previews.PreviewState>(Previews.PreviewState.Mini(title = "Jane Doe", description = "Actress"))
        host = hostDefaultLayer(RemoteKeys()) { Previews.renderPersonPreview(previewData = state) }
        host.renderPng()
        assertEquals(listOf("Jane Doe", "Actress"), texts())

        state.value = Previews.PreviewState.Empty
        host.renderPng()
        assertEquals(emptyList<String>(), texts())
    }
}
