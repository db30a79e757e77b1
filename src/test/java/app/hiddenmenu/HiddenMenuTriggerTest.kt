package app.hiddenmenu

import android.app.Activity
import android.os.Looper
import androidx.activity.compose.ComposeHostView
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import app.dialog.DialogService
import app.dialog.showDialog
import app.hardware.AndroidDeviceIDs
import app.navigation.ResourceIds
import app.navigation.layer.LayerScope
import app.navigation.layer.RemoteKeys
import app.navigation.layer.RootContent
import app.navigation.layer.renderDefaultLayer
import app.navigation.layer.renderLayer
import app.navigation.layer.shownTexts
import app.navigation.layer.textsWhen
import app.storage.AndroidStorage
import compose.router.Route
import compose.router.RouterHost
import compose.router.RouterState
import de.meldalio.android.compose.intents.HiddenMenuIntent
import de.meldalio.android.compose.intents.HomePageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import keyevent.LocalKeyEventManager
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import settings.storage

@RunWith(RobolectricTestRunner::class)
class HiddenMenuTriggerTest {
    private lateinit var host: ComposeHostView
    private lateinit var activity: Activity
    private val remote = RemoteKeys()

    @After
    fun close() = host.scene.close()

    /** The main router's content as AppComposables joins the trigger, on a router state of the test's own. */
    private fun hostTrigger() {
        AndroidDeviceIDs.create(
            "35", "tv", "token", "ATV", false, "acme", "box", "box", "15", "1", 1, "1", "box",
            null, null, null, AndroidDeviceIDs.LazyProps(),
        )
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val store = AndroidStorage.create(activity)
        val state = RouterState<MainRouterIntent>(HomePageIntent::class)
        state.registerRoute { Route(state, HomePageIntent::class) {} }
        state.registerRoute { Route(state, HiddenMenuIntent::class, content = HiddenMenuRouteHolder.routeContent) }
        activity.setContent {
            CompositionLocalProvider(storage provides store, LocalKeyEventManager provides remote) {
                LayerScope.RootContent {
                    LayerScope.renderDefaultLayer {
                        RouterHost<MainRouterIntent, MainRouterIntent>(state) { binder ->
                            binder.bind()
                            HiddenMenuTrigger(binder.history)
                        }
                    }
                    LayerScope.renderLayer("dialogLayer1", 3, { DialogService(it) }) { showDialog(entries) }
                }
            }
        }
        host = ComposeHostView.of(activity)!!
        host.shownTexts()
    }

    private fun send(key: KeyCodeConfig) {
        remote.sendVirtualKey(key)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun threeQuickInfoKeysAskForThePinAndTheVersionsPinOpensTheHiddenMenu() {
        hostTrigger()
        repeat(3) { send(KeyCodeConfig.INFO_KEY) }
        val pinTitle = activity.getString(ResourceIds.hiddenMenuPinTitle)
        assertTrue(pinTitle in host.textsWhen { pinTitle in it })

        // the PIN is the version name's last four characters, a non-digit counting as 0
        val versionName = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName!!
        val digits = listOf(KeyCodeConfig.ZERO_KEY, KeyCodeConfig.ONE_KEY, KeyCodeConfig.TWO_KEY, KeyCodeConfig.THREE_KEY,
            KeyCodeConfig.FOUR_KEY, KeyCodeConfig.FIVE_KEY, KeyCodeConfig.SIX_KEY, KeyCodeConfig.SEVEN_KEY,
            KeyCodeConfig.EIGHT_KEY, KeyCodeConfig.NINE_KEY)
        versionName.takeLast(4).forEach { send(digits[it.digitToIntOrNull() ?: 0]) }

        val menuTitle = activity.getString(ResourceIds.hiddenMenuTitle)
        val shown = host.textsWhen { menuTitle in it }
        assertTrue(shown.toString(), menuTitle in shown && activity.getString(ResourceIds.hiddenMenuSystem) in shown)
    }

    @Test
    fun aPauseBetweenTheKeysBreaksTheSequence() {
        hostTrigger()
        send(KeyCodeConfig.INFO_KEY)
        // past the 400 ms after which a key no longer counts towards the sequence
        Thread.sleep(700)
        shadowOf(Looper.getMainLooper()).idle()
        send(KeyCodeConfig.INFO_KEY)
        send(KeyCodeConfig.INFO_KEY)
        val pinTitle = activity.getString(ResourceIds.hiddenMenuPinTitle)
        assertFalse(pinTitle in host.textsWhen { pinTitle in it })
    }
}
