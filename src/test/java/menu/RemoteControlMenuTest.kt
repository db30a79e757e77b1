package menu

import androidx.activity.compose.ComposeHostView
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.hardware.AndroidDeviceIDs
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.press
import app.navigation.layer.textsWhen
import app.storage.AndroidStorage
import de.meldalio.android.compose.intents.GarbeLorSettingDestinations
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.garbelor.androidtv.AppSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import resources.R
import settings.storage

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class RemoteControlMenuTest {
    private val app = RuntimeEnvironment.getApplication()
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView

    @After
    fun close() = host.scene.close()

    private fun box(model: String) = AndroidDeviceIDs.create(
        "35", "tv", "token", "ATV", false, "acme", model, "box", "15", "1", 1, "1", "box",
        null, null, null, AndroidDeviceIDs.LazyProps(),
    )

    private fun showMenu(selected: MutableState<String>) {
        val store = AndroidStorage.create(app)
        host = hostDefaultLayer(remote) {
            CompositionLocalProvider(storage provides store) {
                RemoteControlMenu.content(mutableStateOf(false), mutableStateOf(false), selected)
            }
        }
    }

    @Test
    fun anUnknownModelsMenuListsOnlyTheColourKeys() {
        box("box")
        showMenu(mutableStateOf(""))
        val keys = app.getString(R.string.remote_control_keys)
        val shown = host.textsWhen { keys in it }
        assertTrue(shown.toString(), keys in shown)
        assertFalse(app.getString(R.string.remote_control_backlight) in shown)
        assertFalse(app.getString(R.string.remote_control_favorite_blue_button) in shown)
    }

    @Test
    fun aG7sRemoteControlMenuShowsTheFocusedEntrysPage() {
        box("GarbeLor One (2. Generation)")
        val selected = mutableStateOf("")
        showMenu(selected)
        val wizard = app.getString(R.string.device_control_start_section_title)
        val backlight = app.getString(R.string.rcu_backlight_headline)
        // A G7 lists device control, backlight and favourites (no colour keys); the first entry's page is the device control wizard
        val first = host.textsWhen { wizard in it }
        assertTrue(first.toString(), wizard in first)
        assertTrue(first.toString(), first.containsAll(listOf(R.string.remote_control_device_control, R.string.remote_control_backlight, R.string.remote_control_favorite_blue_button).map(app::getString)))
        assertFalse(app.getString(R.string.remote_control_keys) in first)
        assertFalse(backlight in first)
        // Down focuses the backlight entry: its page takes the wizard's place and the menu reports the entry
        remote.press(KeyCodeConfig.DOWN_KEY, host)
        val second = host.textsWhen { backlight in it }
        assertTrue(second.toString(), backlight in second)
        assertFalse(wizard in second)
        assertEquals(GarbeLorSettingDestinations.RemoteControlBacklight.subLevelId, selected.value)
    }
}
