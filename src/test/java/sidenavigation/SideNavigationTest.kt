package sidenavigation

import android.os.Looper
import androidx.activity.compose.ComposeHostView
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.hidden.components.HiddenTvComponent
import app.navigation.layer.RemoteKeys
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
import org.robolectric.Shadows.shadowOf
import settings.storage
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SideNavigationTest {
    private val app = RuntimeEnvironment.getApplication()
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView

    @After
    fun close() = host.scene.close()

    private fun texts(): List<String> {
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS)
        host.renderPng()
        return host.scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = false) }
            .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
    }

    private fun waitFor(text: String): List<String> {
        val until = System.currentTimeMillis() + 5000
        var texts = texts()
        while (text !in texts && System.currentTimeMillis() < until) { Thread.sleep(20); texts = texts() }
        return texts
    }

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
