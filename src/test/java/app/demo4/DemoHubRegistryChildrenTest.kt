package app.demo4

import androidx.activity.compose.ComposeHostView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.CompositionLocalProvider
import app.base.BaseModule
import app.base.BaseModuleParams
import app.demo.parcelable.ParcelableDemoRegistration
import app.demo.system.RuntimeUtilsDemoEntry
import app.demo.system.SystemPropertiesDemoPage
import app.hardware.AndroidDeviceIDs
import app.navigation.NavigationHolders
import app.navigation.getMainRouterRoute
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.idleUntil
import app.navigation.layer.press
import app.navigation.layer.shownTexts
import app.window.LocalActivity
import compose.router.LocationRouteBinder
import compose.router.RouterHost
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.app.dev.android.parcelable.ParcelableDemoIntent
import de.meldalio.app.dev.android.system.RuntimeUtilsDemoIntent
import de.meldalio.app.dev.android.system.SystemPropertiesDemoIntent
import de.meldalio.configuration.ConfigurationEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** app.registry.ModuleRegistry's children brought in by demos-a: listed in the portal, each entry opens its page. */
@RunWith(RobolectricTestRunner::class)
class DemoHubRegistryChildrenTest {
    private class Hub(vararg children: BaseModule) : BaseModule(*children) {
        override suspend fun initialize() = NavigationHolders.secondaryHolder.registerRoute(DemoPortalPreviews.getPreviewContent())
    }

    private lateinit var binder: LocationRouteBinder<MainRouterIntent>
    private lateinit var host: ComposeHostView

    @Before @After
    fun reset() = resetDemoHub()

    @After
    fun close() { if (::host.isInitialized) host.scene.close() }

    private fun texts() = host.shownTexts()

    private fun waitFor(vararg shown: String) {
        val done = { texts().containsAll(shown.toList()) }
        idleUntil(done)
        if (!done()) throw AssertionError("${shown.toList()} not shown; the screen shows ${texts()}")
    }

    private fun startHub(vararg children: BaseModule, remote: RemoteKeys = RemoteKeys()) {
        // a box that is neither a G7 nor a G8: the page reads no vendor service
        AndroidDeviceIDs.create(
            "35", "tv", "token", "ATV", false, "acme", "box", "box", "15", "1", 1, "1", "box",
            null, null, "fw-7.1", AndroidDeviceIDs.LazyProps(cbBootReason = { "cold" }),
        )
        runBlocking { Hub(*children).start(BaseModuleParams(Any(), ConfigurationEnvironment.T0)) }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host = hostDefaultLayer(remote) {
            CompositionLocalProvider(LocalActivity provides activity) {
                RouterHost<MainRouterIntent, MainRouterIntent>(getMainRouterRoute(), listOf(DemoPortalIntent(2, "DEMO_PORTAL::AndroidTests"))) { binder = it; it.bind() }
            }
        }
    }

    @Test
    fun theirEntriesAreListedAndOpenTheirPages() {
        startHub(SystemPropertiesDemoPage(), ParcelableDemoRegistration())
        waitFor("Parcelable", "System Tests")
        binder.history.startIntentAsync(DemoPortalIntent(3, "DEMO_PORTAL::AndroidTests::SystemTests"))
        waitFor("System properties")

        binder.history.startIntentAsync(SystemPropertiesDemoIntent())
        waitFor("Firmware: fw-7.1", "BootReason: cold", "Boot completed: false")
        assertFalse(texts().any { it.startsWith("mtvRemote2Mac") })

        // each parcelable (intents, a location, Android-style states) comes back equal from its bytes
        binder.history.startIntentAsync(ParcelableDemoIntent(data = "x"))
        waitFor("Test OK --> ParcelableDemoIntent", "Test OK --> ParcelableDemoIntent2", "Test OK --> Location",
            "Test OK --> SettingTVBoxSystemInfoIntent", "Test OK --> ChangeUserPinIntent", "Test OK --> MutableState<String>",
            "Test OK --> MutableState<Double>", "Test OK --> MutableState<Boolean>", "Test OK --> MutableState<Enum>")
    }

    @Test
    fun runtimeUtilsRunsACommandAndRefusesTheVendorCompilerOnAnUnknownBox() {
        val remote = RemoteKeys()
        startHub(RuntimeUtilsDemoEntry(), remote = remote)
        binder.history.startIntentAsync(DemoPortalIntent(3, "DEMO_PORTAL::AndroidTests::SystemTests"))
        waitFor("Runtime utils")
        binder.history.startIntentAsync(RuntimeUtilsDemoIntent())
        waitFor("Execute direct commands via Runtime", "Echo", "Compiler Package")

        // OK on the first button runs "echo Test" on this machine and logs what it printed
        remote.press(KeyCodeConfig.OK_KEY, host)
        idleUntil { texts().any { "output=Test" in it } }
        assertTrue(texts().toString(), texts().any { "exitCode=0, output=Test" in it })

        // the second row's compiler is the box vendor's service: a box of no known model has none
        remote.press(KeyCodeConfig.DOWN_KEY, host)
        remote.press(KeyCodeConfig.OK_KEY, host)
        idleUntil { texts().any { it.endsWith(" unsupported") } }
        assertTrue(texts().toString(), texts().any { it.endsWith(" unsupported") })
    }
}
