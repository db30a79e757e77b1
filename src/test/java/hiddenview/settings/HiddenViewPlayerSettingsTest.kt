package hiddenview.settings

import android.os.Looper
import androidx.activity.compose.ComposeHostView
import androidx.compose.runtime.CompositionLocalProvider
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.storage.AndroidStorage
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import settings.storage
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HiddenViewPlayerSettingsTest {
    private val remote = RemoteKeys()
    private val store = AndroidStorage.create(RuntimeEnvironment.getApplication())
    private lateinit var host: ComposeHostView

    @After
    fun close() { if (::host.isInitialized) host.scene.close() }

    private fun waitUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS); Thread.sleep(2); host.renderPng()
        }
    }

    @Test
    fun eachOkOnTheFocusedSwitchFlipsItsStoredSuppressFlag() {
        host = hostDefaultLayer(remote) { CompositionLocalProvider(storage provides store) { HiddenViewPlayerNavigation.render() } }
        repeat(5) { host.renderPng() }
        remote.sendVirtualKey(KeyCodeConfig.OK_KEY)
        waitUntil { store.timeshiftSettings.suppressLeaveTimeshiftConfirmationDialog }
        assertEquals(true, store.timeshiftSettings.suppressLeaveTimeshiftConfirmationDialog)
        remote.sendVirtualKey(KeyCodeConfig.OK_KEY)
        waitUntil { !store.timeshiftSettings.suppressLeaveTimeshiftConfirmationDialog }
        assertEquals(false, store.timeshiftSettings.suppressLeaveTimeshiftConfirmationDialog)
    }
}
