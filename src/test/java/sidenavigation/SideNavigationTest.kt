package sidenavigation

import androidx.activity.compose.ComposeHostView
import androidx.compose.runtime.CompositionLocalProvider
import app.hidden.components.HiddenTvComponent
import app.navigation.layer.RemoteKeys
import app.navigation.layer.shownTexts
import app.navigation.layer.textsWhen
import app.navigation.layer.hostDefaultLayer
import app.storage.AndroidStorage
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import app.resources.R
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import settings.storage

@RunWith(RobolectricTestRunner::class)
class SideNavigationTest {
    private val app = RuntimeEnvironment.getApplication()
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView

    @After
    fun close() = host.scene.close()

    private fun texts() = host.shownTexts()

    private fun waitFor(text: String) = host.textsWhen { text in it }

    @Test
    fun theMenuShowsTheFocusedEntrysContent() {
        val store = AndroidStorage.create(app)
        host = hostDefaultLayer(remote) { CompositionLocalProvider(storage provides store) { HiddenTvComponent.Render() } }
        val timeshift = app.getString(R.string.player_settings_dont_show_again_leave_timeshift)
        val switching = app.getString(R.string.player_settings_manual_video_profile_switching_switch)
        // The TV section's two entries, the first one's page (the timeshift dialogs' switches) beside them
        val first = waitFor(timeshift)
        assertTrue(first.containsAll(listOf(app.getString(R.string.hidden_tv_timeshift), app.getString(R.string.hidden_tv_player), timeshift)))
        assertFalse(switching in first)
        // Down moves the focus to the second entry, whose page (manual video switching) takes the first one's place
        remote.sendVirtualKey(KeyCodeConfig.DOWN_KEY)
        val second = waitFor(switching)
        assertTrue(switching in second)
        assertFalse(timeshift in second)
    }
}
