package app.demo4

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.activity.compose.ComposeHostView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.CompositionLocalProvider
import app.base.BaseModule
import app.base.BaseModuleParams
import app.demo.parcelable.ParcelableDemoRegistration
import app.demo.system.DisplayMetricsDemoEntry
import app.demo.system.RuntimeUtilsDemoEntry
import app.demo.system.SystemPropertiesDemoPage
import app.hardware.AndroidDeviceIDs
import app.storage.AndroidStorage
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
import de.meldalio.app.dev.android.system.DisplayMetricsDemoIntent
import de.meldalio.app.dev.android.system.RuntimeUtilsDemoIntent
import de.meldalio.app.dev.android.system.SystemPropertiesDemoIntent
import de.meldalio.app.dev.android.deeplink.AccedoUpdaterDemoIntent
import de.meldalio.app.dev.android.deeplink.AppPackagesDemoIntent
import de.meldalio.app.dev.android.deeplink.ArdMediathekDemoIntent
import de.meldalio.app.dev.android.deeplink.MagentaVoiceAssistantDemoIntent
import de.meldalio.app.dev.android.deeplink.NetflixDemoIntent
import de.meldalio.app.dev.android.deeplink.PlaystoreDemoIntent
import de.meldalio.app.dev.android.deeplink.RtlTvNowDemoIntent
import de.meldalio.app.dev.android.deeplink.ZdfMediathekDemoIntent
import de.meldalio.configuration.ConfigurationEnvironment
import demo.deeplink.DemoItemRegistry
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import settings.WidevineLicense
import java.time.Instant

/** app.registry.ModuleRegistry's children brought in by demos-a: listed in the portal, each entry opens its page. */
@RunWith(RobolectricTestRunner::class)
class DemoHubRegistryChildrenTest {
    private class Hub(vararg children: BaseModule) : BaseModule(*children) {
        override suspend fun initialize() = NavigationHolders.secondaryHolder.registerRoute(DemoPortalPreviews.getPreviewContent())
    }

    private lateinit var binder: LocationRouteBinder<MainRouterIntent>
    private lateinit var host: ComposeHostView
    private lateinit var storage: AndroidStorage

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
        storage = AndroidStorage.create(RuntimeEnvironment.getApplication())
        host = hostDefaultLayer(remote) {
            CompositionLocalProvider(LocalActivity provides activity, settings.storage provides storage) {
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

    @Test
    fun displayMetricsShowsTheDeviceAndCountsTheStoredOfflineLicences() {
        startHub(DisplayMetricsDemoEntry())
        binder.history.startIntentAsync(DemoPortalIntent(3, "DEMO_PORTAL::AndroidTests::SystemTests"))
        waitFor("Display Metrics")
        binder.history.startIntentAsync(DisplayMetricsDemoIntent())
        waitFor("SDK Version: 35", "All decoder codecs:")
        assertTrue(texts().toString(), texts().any { it.startsWith("Device resolution: ") && it.contains("x") })

        // a licence saved for offline playback is counted on the page (SP: the storage's licences)
        storage.saveOfflineLicense("stream-1", WidevineLicense("a2V5", "pid-1", "uri-1", licenseEndTime = Instant.now().plusSeconds(3600)))
        val count = storage.offlineLicenses.size
        idleUntil { texts().any { it.startsWith("Widevine Security Level:") && "| SP $count |" in it } }
        assertTrue(texts().toString(), texts().any { it.startsWith("Widevine Security Level:") && "| SP $count |" in it })
    }

    @Test
    fun deepLinkDemosAreListedAndALinkOpensOnlyInAnInstalledApp() {
        val remote = RemoteKeys()
        startHub(DemoItemRegistry(), remote = remote)
        binder.history.startIntentAsync(DemoPortalIntent(3, "DEMO_PORTAL::AndroidTests::AppDeeplinkTests"))
        waitFor("Netflix", "RTL TvNOW", "ZDF Mediathek", "ARD Mediathek", "Magenta Voice", "Accedo Updater", "AppPackages List", "Playstore Demo")
        listOf(
            RtlTvNowDemoIntent() to "Try out the RTL Mediathek App", ZdfMediathekDemoIntent() to "try out the ZDF Mediathek App",
            ArdMediathekDemoIntent() to "Try out the ARD Mediathek App", MagentaVoiceAssistantDemoIntent() to "Start intents for Magenta Voice Assistant",
            AccedoUpdaterDemoIntent() to "Try out the Accedo Updater App", AppPackagesDemoIntent() to "Generate list of all AppPackages",
        ).forEach { (intent, text) -> binder.history.startIntentAsync(intent); waitFor(text) }

        binder.history.startIntentAsync(NetflixDemoIntent())
        waitFor("Try out the Netflix App", "Netflix Deeplink")
        val application = shadowOf(RuntimeEnvironment.getApplication())
        application.clearNextStartedActivities()
        // the deep link button (below the app button): Netflix is not installed, so the link is not handed on
        remote.press(KeyCodeConfig.DOWN_KEY, host)
        remote.press(KeyCodeConfig.OK_KEY, host)
        idleUntil { application.peekNextStartedActivity() != null }
        assertNull(application.nextStartedActivity)

        // installed: OK opens the link it shows
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = "com.netflix.mediaclient"
            applicationInfo = ApplicationInfo().apply { packageName = "com.netflix.mediaclient" }
        })
        remote.press(KeyCodeConfig.OK_KEY, host)
        idleUntil { application.peekNextStartedActivity() != null }
        val started = application.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started?.action)
        assertEquals("https://www.netflix.com/title/873159?s=a&trkid=13747225", started?.dataString)

        // the store page: its search button asks the store for the term it names
        binder.history.startIntentAsync(PlaystoreDemoIntent())
        waitFor("Here is the list of all preinstalled apps.", "Suche Sport")
        remote.press(KeyCodeConfig.OK_KEY, host)
        idleUntil { application.peekNextStartedActivity() != null }
        assertEquals("market://search?q=sport", application.nextStartedActivity?.dataString)
    }
}
