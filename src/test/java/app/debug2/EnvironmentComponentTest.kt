package app.debug2

import android.os.Looper
import androidx.activity.compose.ComposeHostView
import android.app.Activity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import app.navigation.layer.LayerScope
import app.navigation.layer.RootContent
import app.navigation.layer.renderDefaultLayer
import app.navigation.layer.renderLayer
import keyevent.LocalKeyEventManager
import org.robolectric.Robolectric
import app.dialog.DialogService
import app.hardware.AndroidDeviceIDs
import app.dialog.showDialog
import app.navigation.layer.RemoteKeys
import app.storage.AndroidStorage
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.configuration.ConfigurationEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import settings.storage
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class EnvironmentComponentTest {
    private val store = AndroidStorage.create(RuntimeEnvironment.getApplication())
    private lateinit var host: ComposeHostView

    /**
     * Runs the main looper and renders for a second of real time: the button's flash and the
     * dialog's fade run on the clock, and a key sent before they end is lost. Under load a second
     * of real time may idle the looper less than a second, so it also idles at least that long.
     */
    private fun settle() {
        val until = System.currentTimeMillis() + 1000
        var steps = 0
        do {
            steps++
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
            host.renderPng()
        } while (System.currentTimeMillis() < until || steps < 100)
    }

    @After
    fun close() = host.scene.close()

    /** The environment page in the default layer; it asks its question in the first dialog layer. */
    private fun choose(vararg keys: KeyCodeConfig): ConfigurationEnvironment {
        // The page shows the box's ids, as the application creates them at its start
        AndroidDeviceIDs.create(
            "35", "tv", "token", "ATV", false, "acme", "box", "box", "15", "1", 1, "1", "box",
            null, null, null, AndroidDeviceIDs.LazyProps(),
        )
        if (::host.isInitialized) host.scene.close()
        val remote = RemoteKeys()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(LocalKeyEventManager provides remote, storage provides store) {
                LayerScope.RootContent {
                    LayerScope.renderDefaultLayer { EnvironmentComponent.Content() }
                    LayerScope.renderLayer("dialogLayer1", 3, { DialogService(it) }) { showDialog(entries) }
                }
            }
        }
        host = ComposeHostView.of(activity)!!
        for (key in keys) { settle(); remote.sendVirtualKey(key) }
        settle()
        return store.configurationEnvironment
    }

    @Test
    fun anEnvironmentIsStoredOnlyOnceItsQuestionIsConfirmed() {
        // T0 is the first button; the question's OK is focused, its Cancel one step down
        assertEquals(ConfigurationEnvironment.Prod, choose(KeyCodeConfig.OK_KEY, KeyCodeConfig.DOWN_KEY, KeyCodeConfig.OK_KEY))
        assertEquals(ConfigurationEnvironment.T0, choose(KeyCodeConfig.OK_KEY, KeyCodeConfig.OK_KEY))
    }
}
