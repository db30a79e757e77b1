package app.debug2

import android.app.Activity
import androidx.activity.compose.ComposeHostView
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import app.navigation.layer.LayerScope
import app.navigation.layer.RemoteKeys
import app.navigation.layer.RootContent
import app.navigation.layer.idleUntil
import app.navigation.layer.press
import app.navigation.layer.renderDefaultLayer
import app.navigation.layer.textsWhen
import app.storage.AndroidStorage
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.util.log.Logger
import keyevent.LocalKeyEventManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import settings.storage

@RunWith(RobolectricTestRunner::class)
class LoggingComponentTest {
    private lateinit var host: ComposeHostView

    @After
    fun close() = host.scene.close()

    @Test
    fun theLoggingPageStepsTheLogLevelAndSwitchesTheConnectionEvents() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val store = AndroidStorage.create(activity)
        store.saveLogLevel(null)
        store.updateLoggingSettings { settings.LoggingSettings() }
        val remote = RemoteKeys()
        activity.setContent {
            CompositionLocalProvider(LocalKeyEventManager provides remote, storage provides store) {
                LayerScope.RootContent { LayerScope.renderDefaultLayer { LoggingComponent.show() } }
            }
        }
        host = ComposeHostView.of(activity)!!
        val entries = listOf("LogLevel: Default", "Global connection events", "Media selector connection events", "Dash connection events")
        val shown = host.textsWhen { it.containsAll(entries) }
        assertTrue(shown.toString(), shown.containsAll(entries))

        // no level counts as UNKNOWN: the next one is VERBOSE
        remote.press(KeyCodeConfig.OK_KEY, host)
        assertTrue(host.textsWhen { "LogLevel: VERBOSE" in it }.toString(), store.logLevel == Logger.Level.VERBOSE)

        remote.press(KeyCodeConfig.DOWN_KEY, host)
        remote.press(KeyCodeConfig.OK_KEY, host)
        idleUntil { store.currentLoggingSettings.enableGlobalConnectionEvents }
        assertEquals(settings.LoggingSettings(enableGlobalConnectionEvents = true), store.currentLoggingSettings)
    }
}
