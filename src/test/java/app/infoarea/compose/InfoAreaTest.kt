package app.infoarea.compose

import androidx.activity.compose.ComposeHostView
import androidx.compose.runtime.mutableStateOf
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.idleUntil
import app.navigation.layer.press
import app.navigation.layer.textsWhen
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InfoAreaTest {
    private lateinit var host: ComposeHostView

    @After
    fun close() = host.scene.close()

    @Test
    fun theInfoButtonShowsOnlyForATitledInfoPageAndTheSideKeysGoToTheCaller() {
        val page = mutableStateOf(Dimens.SettingsInfoPage("Youth protection", "What the PIN guards"))
        var rightMoves = 0
        val remote = RemoteKeys()
        host = hostDefaultLayer(remote) {
            Dimens.infoArea(
                id = "pinArea", settingsInfoPage = page.value, headline = "Youth protection", description = "Set the age limit",
                note = "Kept on this box", isSelected = true, onRight = { rightMoves++ },
            ) {}
        }
        val texts = host.textsWhen { "Kept on this box" in it && "Info page title" in it }
        assertTrue(texts.containsAll(listOf("Youth protection", "Set the age limit", "Kept on this box", "Info page title")))

        remote.press(KeyCodeConfig.RIGHT_KEY, host)
        idleUntil { rightMoves == 1 }
        assertEquals(1, rightMoves)

        page.value = Dimens.SettingsInfoPage("  ", "What the PIN guards")
        assertTrue("Info page title" !in host.textsWhen { "Info page title" !in it })
    }
}
