package detailpage

import androidx.activity.compose.ComposeHostView
import androidx.compose.runtime.mutableStateOf
import app.function.PrimaryFunction
import app.function.SecondaryFunction
import app.navigation.DrawableIds
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.idleUntil
import app.navigation.layer.press
import app.navigation.layer.textsWhen
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.FunctionButtonInfo
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.garbelor.androidtv.AppSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class DetailPageTest {
    private lateinit var host: ComposeHostView

    @After
    fun close() = host.scene.close()

    @Test
    fun theDetailPageShowsItsAssetsTitleAndButtonsAndOkRunsTheFocusedButton() {
        var played = 0
        val empty = mutableStateOf<Previews.PreviewState>(Previews.PreviewState.Empty)
        val preview = mutableStateOf<Previews.PreviewState>(
            Previews.PreviewState.DetailPage(title = "Tatort", description = "Ein neuer Fall")
        )
        val page = mutableStateOf(
            DetailPage.DetailPageData(
                primaryFunctions = listOf(PrimaryFunction(id = "play", text = "Play", onClick = { played++ })),
                secondaryFunctions = listOf(
                    SecondaryFunction(id = "rec", icon = DrawableIds.recordIcon, hintText = "Record", functionInfo = FunctionButtonInfo.Unknown)
                ),
            )
        )
        val remote = RemoteKeys()
        host = hostDefaultLayer(remote) {
            DetailPage.T_DetailPage(
                id = "detailPage",
                pagePreviewData = preview,
                imageData = mutableStateOf(DetailPage.ImageData()),
                personPreviewData = empty,
                recommendationPreviewData = empty,
                subAssetPreviewData = empty,
                pageData = page,
            )
        }

        val texts = host.textsWhen { it.containsAll(listOf("Play", "Record")) }
        assertTrue(texts.toString(), texts.containsAll(listOf("TATORT", "Tatort", "Ein neuer Fall", "Play", "Record")))
        remote.press(KeyCodeConfig.OK_KEY, host)
        idleUntil { played > 0 } // the click waits out its flash in real time, which load may stretch
        assertEquals(1, played)
    }
}
