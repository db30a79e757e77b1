package app.stage.preview

import android.os.Looper
import androidx.activity.compose.ComposeHostView
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.Global.PageFocusState
import de.meldalio.android.compose.ui.molecules.preview.Previews
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StagePreviewTest {
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView

    private fun texts(): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        host.renderPng()
        return host.scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = false) }
            .flatMap { node -> node.config.getOrElseNullable(SemanticsProperties.Text) { null }.orEmpty().map { it.text } }
    }

    @After
    fun close() = host.scene.close()

    @Test
    fun theRegularStageShowsItsFirstPreviewAndRightStepsToTheNext() {
        val stages = listOf(
            Previews.PreviewState.Stage(title = "First", description = "One", buttons = listOf(Previews.PreviewButton("Watch"))),
            Previews.PreviewState.Stage(title = "Second", description = "Two", buttons = listOf(Previews.PreviewButton("Play"))),
        )
        val data = mutableStateOf<StageState.StageData>(StageState.StageData.RegularStageData(stages))
        host = hostDefaultLayer(remote) {
            StageState.render(id = "home", stageData = data, focusState = mutableStateOf(PageFocusState.OnStage))
        }
        assertTrue(texts().containsAll(listOf("First", "One", "Watch")))

        remote.sendVirtualKey(KeyCodeConfig.RIGHT_KEY)
        assertTrue(texts().containsAll(listOf("Second", "Two")))
        // the index stays in the list's bounds
        remote.sendVirtualKey(KeyCodeConfig.RIGHT_KEY)
        assertTrue(texts().containsAll(listOf("Second", "Two")))
        remote.sendVirtualKey(KeyCodeConfig.LEFT_KEY)
        assertTrue(texts().containsAll(listOf("First", "One")))
    }
}
