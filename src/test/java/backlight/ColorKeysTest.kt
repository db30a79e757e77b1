package backlight

import androidx.activity.compose.ComposeHostView
import androidx.compose.runtime.CompositionLocalProvider
import app.hardware.AndroidDeviceIDs
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.idleUntil
import app.navigation.layer.press
import app.storage.AndroidStorage
import compose.router.LocationRouteBinder
import compose.router.Route
import compose.router.RouterHost
import compose.router.RouterState
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.intents.HomePageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.RecordingMenuIntent
import de.meldalio.android.compose.intents.RecordingMenuType
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.storage.ColorKeyFunctionsEnum
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import settings.storage

@RunWith(RobolectricTestRunner::class)
class ColorKeysTest {

    private val remote = RemoteKeys()
    private val store = AndroidStorage.create(RuntimeEnvironment.getApplication())
    private val state = RouterState<MainRouterIntent>(HomePageIntent::class)
    private lateinit var binder: LocationRouteBinder<*>
    private lateinit var host: ComposeHostView

    @Before
    fun boxOfAnUnknownModel() {
        AndroidDeviceIDs.create(
            "35", "tv", "token", "ATV", false, "acme", "box", "box", "15", "1", 1, "1", "box",
            null, null, null, AndroidDeviceIDs.LazyProps(),
        )
        state.registerRoute { Route(state, RecordingMenuIntent::class) {} }
        state.registerRoute { Route(state, DemoPortalIntent::class) {} }
        host = hostDefaultLayer(remote) {
            CompositionLocalProvider(storage provides store) {
                RouterHost<MainRouterIntent, MainRouterIntent>(state) {
                    binder = it
                    ColorKeysHolder.content()
                    it.bind()
                }
            }
        }
    }

    @After
    fun close() = host.scene.close()

    private fun pageAfter(key: KeyCodeConfig): MainRouterIntent? {
        val before = binder.history.current().intent
        remote.press(key, host)
        idleUntil { host.renderPng(); binder.history.current().intent != before }
        return binder.history.current().intent as MainRouterIntent?
    }

    @Test
    fun aColourKeyOpensThePageTheUserGaveIt() {
        store.setMyGarbeLorSettings { it.copy(colorKeyRed = ColorKeyFunctionsEnum.RECORDINGSPLANED) }

        assertEquals(RecordingMenuType.RecordingListPlannedMenu, (pageAfter(KeyCodeConfig.RED_KEY) as RecordingMenuIntent).type)
    }

    @Test
    fun anUnassignedYellowKeyOpensTheDemoPortalAndAKeyFunctionIsSentAsThatKey() {
        store.setMyGarbeLorSettings { it.copy(colorKeyGreen = ColorKeyFunctionsEnum.LIVE_TV) }
        val sent = CopyOnWriteArrayList<KeyCodeConfig>()
        remote.addListener("test") { sent += it.virtualKey; false }

        assertEquals(DemoPortalIntent(), pageAfter(KeyCodeConfig.YELLOW_KEY))
        remote.press(KeyCodeConfig.GREEN_KEY, host)
        idleUntil { KeyCodeConfig.LIVE_KEY in sent }
        assertEquals(true, KeyCodeConfig.LIVE_KEY in sent)
    }
}
