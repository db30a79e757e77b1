package app.compose.demo

import app.navigation.layer.DemoHubTest
import app.navigation.layer.hostDemoHub
import app.navigation.layer.idleUntil
import app.navigation.layer.press
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.app.dev.backend.CMPIntegrationDemoIntent
import de.meldalio.cmp.CMPVendorList
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The CMP page (a child of the backend demos' DemoRegistry): listed under Backend Tests, its buttons open the consent screens of their vendor list. */
@RunWith(RobolectricTestRunner::class)
class CMPIntegrationDemoTest : DemoHubTest() {
    @Test
    fun theCmpEntryIsListedAndItsButtonsOpenTheBannerAndPreferenceCenterOfTheirVendorList() {
        hub = hostDemoHub(CMPIntegrationDemoItem(), portal = DemoPortalIntent(2, "DEMO_PORTAL::BackendTests"))
        hub.waitFor("CMP Integration Demo")
        hub.open(CMPIntegrationDemoIntent())
        hub.waitFor("Test CMP Framework", "Show Banner (VL 1)", "Show Pref-Center (VL 1)", "Show Banner (VL 2)", "Show Pref-Center (VL 2)",
            "Get LanmeTra (VL 1)", "Get LanmeTra (VL 2)", "Update LanmeTraCache")

        val application = shadowOf(RuntimeEnvironment.getApplication())
        application.clearNextStartedActivities()
        fun opened(): Pair<String?, Int> {
            idleUntil { application.peekNextStartedActivity() != null }
            val started = application.nextStartedActivity
            return started?.action to (started?.getIntExtra("de.meldalio.garbelor.intent.bundle.VENDORLIST", -1) ?: -1)
        }
        val seen = mutableListOf<Pair<String?, Int>>()
        hub.remote.press(KeyCodeConfig.OK_KEY, hub.host); seen += opened()
        repeat(3) { hub.remote.press(KeyCodeConfig.DOWN_KEY, hub.host); hub.remote.press(KeyCodeConfig.OK_KEY, hub.host); seen += opened() }
        val banner = "de.meldalio.garbelor.intent.action.CMP_BANNER"
        val center = "de.meldalio.garbelor.intent.action.CMP_PREFERENCECENTER"
        // the vendor list goes as its ordinal: VendorListFtv for the VL 1 buttons, VendorListVoD for VL 2
        val ftv = CMPVendorList.VendorListFtv.ordinal
        val vod = CMPVendorList.VendorListVoD.ordinal
        assertEquals(listOf(banner to ftv, center to ftv, banner to vod, center to vod), seen)
    }
}
