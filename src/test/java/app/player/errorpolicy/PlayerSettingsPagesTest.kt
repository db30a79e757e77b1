package app.player.errorpolicy

import app.navigation.layer.textsWhen
import android.app.Activity
import android.os.Looper
import androidx.activity.compose.ComposeHostView
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.CompositionLocalProvider
import app.activity.MainNavigation
import app.hidden.components.HiddenPlayerComponent
import app.navigation.layer.LayerScope
import app.navigation.layer.RemoteKeys
import app.navigation.layer.RootContent
import app.navigation.layer.idleUntil
import app.navigation.layer.renderDefaultLayer
import app.navigation.layer.renderLayer
import app.storage.AndroidStorage
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.garbelor.androidtv.AppSession
import keyevent.LocalKeyEventManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import player.MainPlayerService
import settings.storage

/** The hidden menu's player section, beside the main player layer whose defaults its pages show: its first entry is the load control page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class PlayerSettingsPagesTest {
    private val remote = RemoteKeys()
    private val store = AndroidStorage.create(RuntimeEnvironment.getApplication())
    private lateinit var host: ComposeHostView

    @After
    fun close() = host.scene.close()

    private fun press(key: KeyCodeConfig, times: Int = 1) = repeat(times) {
        remote.sendVirtualKey(key)
        repeat(3) { shadowOf(Looper.getMainLooper()).idle(); host.renderPng() }
    }

    @Test
    fun theLoadControlPageShowsTheStoredValuesAndSavesAChoiceForLiveAndVod() {
        store.setExoPlayerConfigurationInternal { it.copy(live = it.live.copy(loadControl = it.live.loadControl.copy(20000, null, null, null, null, null, null, null))) }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        page.setContent {
            CompositionLocalProvider(LocalKeyEventManager provides remote, storage provides store) {
                LayerScope.RootContent {
                    LayerScope.renderLayer("mainPlayerLayer", -100, { MainPlayerService(it, activity, store, MainNavigation(activity), null) }) {}
                    LayerScope.renderDefaultLayer { HiddenPlayerComponent.renderContent() }
                }
            }
        }
        host = ComposeHostView.of(page)!!
        val shown = host.textsWhen { "20000" in it }
        assertTrue(shown.toString(), shown.containsAll(listOf("20000", "retainBackBufferFromKeyframe", "prioritizeTimeOverSizeThresholds", "Save", "Reset to Defaults")))

        // right into the page, down to Save at the bottom, up to the first switch: OK turns it from unset to true; then down to Save
        press(KeyCodeConfig.RIGHT_KEY)
        press(KeyCodeConfig.DOWN_KEY, 10)
        press(KeyCodeConfig.UP_KEY, 2)
        press(KeyCodeConfig.OK_KEY)
        host.textsWhen { "true" in it }
        press(KeyCodeConfig.DOWN_KEY, 2)
        press(KeyCodeConfig.OK_KEY)
        idleUntil { store.exoPlayerConfiguration.vod.loadControl.getRetainBackBufferFromKeyframe() == true }
        val saved = store.exoPlayerConfiguration
        assertEquals(true, saved.live.loadControl.getRetainBackBufferFromKeyframe())
        assertEquals(saved.live.loadControl, saved.vod.loadControl)
        assertEquals(20000, saved.vod.loadControl.getMinBufferMs())
    }
}
