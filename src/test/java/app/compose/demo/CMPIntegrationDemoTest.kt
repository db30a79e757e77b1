package app.compose.demo

import androidx.activity.compose.ComposeHostView
import app.base.BaseModule
import app.base.BaseModuleParams
import app.demo4.DemoPortalPreviews
import app.demo4.resetDemoHub
import app.navigation.NavigationHolders
import app.navigation.getMainRouterRoute
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.idleUntil
import app.navigation.layer.press
import app.navigation.layer.textsWhen
import compose.router.LocationRouteBinder
import compose.router.RouterHost
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.backend.CMPIntegrationDemoIntent
import de.meldalio.cmp.CMPVendorList
import de.meldalio.configuration.ConfigurationEnvironment
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The CMP page (a child of the backend demos' DemoRegistry): listed under Backend Tests, its buttons open the consent screens of their vendor list. */
@RunWith(RobolectricTestRunner::class)
class CMPIntegrationDemoTest {
    private class Hub(vararg children: BaseModule) : BaseModule(*children) {
        override suspend fun initialize() = NavigationHolders.secondaryHolder.registerRoute(DemoPortalPreviews.getPreviewContent())
    }

    private val remote = RemoteKeys()
    private lateinit var binder: LocationRouteBinder<MainRouterIntent>
    private lateinit var host: ComposeHostView

    @Before @After
    fun reset() = resetDemoHub()

    @After
    fun close() { if (::host.isInitialized) host.scene.close() }

    private fun waitFor(vararg shown: String) =
        host.textsWhen { it.containsAll(shown.toList()) }.let { assertTrue("$shown not shown; the screen shows $it", it.containsAll(shown.toList())) }

    @Test
    fun theCmpEntryIsListedAndItsButtonsOpenTheBannerAndPreferenceCenterOfTheirVendorList() {
        runBlocking { Hub(CMPIntegrationDemoItem()).start(BaseModuleParams(Any(), ConfigurationEnvironment.T0)) }
        host = hostDefaultLayer(remote) {
            RouterHost<MainRouterIntent, MainRouterIntent>(getMainRouterRoute(), listOf(DemoPortalIntent(2, "DEMO_PORTAL::BackendTests"))) { binder = it; it.bind() }
        }
        waitFor("CMP Integration Demo")
        binder.history.startIntentAsync(CMPIntegrationDemoIntent())
        waitFor("Test CMP Framework", "Show Banner (VL 1)", "Show Pref-Center (VL 1)", "Show Banner (VL 2)", "Show Pref-Center (VL 2)",
            "Get LanmeTra (VL 1)", "Get LanmeTra (VL 2)", "Update LanmeTraCache")

        val application = shadowOf(RuntimeEnvironment.getApplication())
        application.clearNextStartedActivities()
        fun opened(): Pair<String?, Int> {
            idleUntil { application.peekNextStartedActivity() != null }
            val started = application.nextStartedActivity
            return started?.action to (started?.getIntExtra("de.meldalio.garbelor.intent.bundle.VENDORLIST", -1) ?: -1)
        }
        val seen = mutableListOf<Pair<String?, Int>>()
        remote.press(KeyCodeConfig.OK_KEY, host); seen += opened()
        repeat(3) { remote.press(KeyCodeConfig.DOWN_KEY, host); remote.press(KeyCodeConfig.OK_KEY, host); seen += opened() }
        val banner = "de.meldalio.garbelor.intent.action.CMP_BANNER"
        val center = "de.meldalio.garbelor.intent.action.CMP_PREFERENCECENTER"
        // the vendor list goes as its ordinal: VendorListFtv for the VL 1 buttons, VendorListVoD for VL 2
        val ftv = CMPVendorList.VendorListFtv.ordinal
        val vod = CMPVendorList.VendorListVoD.ordinal
        assertEquals(listOf(banner to ftv, center to ftv, banner to vod, center to vod), seen)
    }
}
