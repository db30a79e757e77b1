package app.demo4

import app.navigation.layer.DemoHubTest
import app.navigation.layer.shownTexts
import app.base.BaseModule
import app.elnebex.ElneBexModule
import de.meldalio.app.dev.cts.CtsTokenDemoIntent
import de.meldalio.app.dev.cts.CtsPictureValidationDemoIntent
import de.meldalio.app.dev.cts.CtsValidationDemoIntent
import de.meldalio.app.dev.cts.CtsLoadDataDemoIntent
import de.meldalio.app.dev.cts.CtsMediaSelectorDemoIntent
import de.meldalio.app.dev.cts.CtsNpvrDemoIntent
import app.compose.ui.DemoPageRegistrar
import app.demo.arraystate.ArrayStateDemoFactory
import app.demo2.SvgRenderDemoEntry
import app.demo.ConstraintLayoutBoxDemo
import app.demo.StackDemo
import app.composable.demos.DemoRegistry as MeasurementDemos
import app.demo.foundation.FlowGrid01Topic
import demo.indication.IndicationDemoRegistrar
import effects.lifecycle.EffectsLifecycleDemoEntry
import app.demo.foundation.Images03Page
import app.demo.foundation.Images04Page
import app.dev.watermark.WatermarkDemoOpener
import app.navtest.NavigationDemoProvider
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDemoHub
import app.settings.SettingsDemoRegistrar
import app.systemmonitoring.demo.DemoPortalRegistry
import app.storage.AndroidStorage
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.app.dev.composabletests.arraystate.ArrayState1DemoIntent
import de.meldalio.app.dev.composabletests.measurability.AnimatedMeasurementDemoIntent
import de.meldalio.app.dev.composabletests.svg.SVGRenderDemoIntent
import de.meldalio.app.dev.composabletests.layout.ConstraintLayoutDemoIntent2
import de.meldalio.app.dev.foundation.FlowGrid01DemoIntent
import de.meldalio.app.dev.navigationtest.NavigationTestIntent02
import de.meldalio.app.dev.routertest.RouterTestSubIntent
import de.meldalio.app.dev.navigationtest.NavigationTestIntent04
import de.meldalio.app.dev.settings.SettingsDemoIntent
import de.meldalio.app.dev.systemmonitoring.GlobalErrorHandlingDemoIntent
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.app.dev.watermark.WatermarkDemoIntent
import de.meldalio.app.dev.parentalcontrol.UnblockDemo01Intent
import de.meldalio.app.dev.parentalcontrol.UnblockDemo02Intent
import de.meldalio.app.dev.netflix.DETIntegrationDemoIntent
import de.meldalio.app.dev.netflix.PADIDeviceIntegrationDemoIntent
import demo.IntegrationDemoPortal
import graphql.GraphQlClient
import app.config3.SamConfiguration
import app.dialog.DialogResult
import app.dialog.login.DialogNotifier
import app.dialog.login.LoginHandler
import app.monitoring.context.SystemMonitoringParameter
import app.sam.context.ServiceClientContext
import de.meldalio.rxjava.ObservableConnectionManager
import de.meldalio.tv.sam3.backend.ServiceClientSam
import io.reactivex.rxjava3.core.Observable
import app.gridtest.ui.GridTestDemoRegistrar
import app.gridtest.ui.CellText
import app.gridtest.ui.GridDataController
import epg.grid.EpgGridRow
import de.meldalio.app.dev.gridtest.GridFocusTestIntent01
import de.meldalio.app.dev.gridtest.GridTestIntent01
import parentalcontrol.DemoRegistry as ParentalDemoRegistry
import parental.model.ParentalUnblockRequest
import parental.model.ParentalUnblockResponse
import pin.backend.ParentalUnblockService
import pin.backend.ServiceClientPin
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The demo hub's children register their entries in the portal, and each registered entry opens its page. */
@RunWith(RobolectricTestRunner::class)
class DemoHubChildrenTest : DemoHubTest() {
    private val remote = RemoteKeys()
    private fun start(vararg children: BaseModule) { hub = hostDemoHub(*children, remote = remote) }

    private fun texts() = hub.host.shownTexts()

    private fun waitFor(match: (String) -> Boolean) = hub.waitFor(match)

    private fun waitFor(text: String) = hub.waitFor(text)

    /** Renders frames until [done] holds (a click fires once its button's flash has run). */
    private fun waitUntil(done: () -> Boolean): Boolean {
        val until = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < until) { texts(); Thread.sleep(20) }
        return done()
    }

    private fun open(intent: MainRouterIntent) = hub.open(intent)

    /** Presses OK once the page has settled (its first focus is set on a later frame). */
    private fun pressOk() {
        repeat(5) { texts(); Thread.sleep(20) }
        remote.sendVirtualKey(KeyCodeConfig.OK_KEY)
        texts()
    }

    @Test
    fun settingsAndWatermarkAreListedAndTheirPagesDoTheirJobs() {
        start(SettingsDemoRegistrar(), WatermarkDemoOpener())
        waitFor("Settings"); waitFor("Watermark")

        open(SettingsDemoIntent())
        waitFor("Switch to german locale")
        pressOk()
        assertTrue(waitUntil { AndroidStorage.getInstance().locale == "de" })

        open(WatermarkDemoIntent())
        waitFor("Current blob: null")
        pressOk()
        assertTrue(waitFor { it.startsWith("Current blob: blob_") }.endsWith("blob_tdg_987"))
    }

    @Test
    fun navigationTestsAreListedUnderTheirTopicAndTheirPagesTakeKeys() {
        start(NavigationDemoProvider())
        waitFor("Navigation Tests")

        open(NavigationTestIntent04())
        waitFor("Counter: 1")
        pressOk()
        waitFor("Counter: 2")

        // the focus page logs the focus moving onto its first button
        open(NavigationTestIntent02())
        waitFor { it.endsWith("but_1_1 - in") }
    }

    @Test
    fun routerTestsAreListedAndASubPageButtonReplacesTheSubRoute() {
        start(DemoPageRegistrar())
        waitFor("Router Tests")

        open(RouterTestSubIntent())
        waitFor("Sub routes")
        pressOk()
        waitFor("Sub content 1")
    }

    @Test
    fun monitoringDemosAreListedAndTheErrorPageReportsItsError() {
        start(DemoPortalRegistry())
        waitFor("SystemMonitoring Tests")

        open(GlobalErrorHandlingDemoIntent())
        waitFor("GlobalErrorHandling Demo")
        val errors = SystemMonitoringEvents.getEvents("ErrorEvent").ofType(SystemMonitoring.ErrorEvent::class.java).test()
        pressOk()
        assertTrue(waitUntil { errors.values().any { it.classID == GlobalClassIDs.GlobalErrorHandlingDemo } })
    }

    @Test
    fun foundationPagesAreListedAndTheFlowGridAddsAnItemAsAPill() {
        start(FlowGrid01Topic(), Images03Page(), Images04Page())
        waitFor("Foundation Tests")

        open(FlowGrid01DemoIntent())
        waitFor("Tatort")
        pressOk()
        waitFor { it.matches(Regex("\\d+")) }
    }

    @Test
    fun composableTestsListTheirTopicsAndTheArrayPageInsertsAnElement() {
        start(ArrayStateDemoFactory(), EffectsLifecycleDemoEntry(), IndicationDemoRegistrar(), MeasurementDemos())
        waitFor("Composable Tests")
        open(DemoPortalIntent(2, "DEMO_PORTAL::ComposableTests"))
        waitFor("Effect Tests"); waitFor("Array and State Tests"); waitFor("Indication Tests"); waitFor("Measurement Tests")

        // the animated page reads back where its button column was laid out
        open(AnimatedMeasurementDemoIntent())
        waitFor { it.startsWith("positionInWindow: [") && "null" !in it }

        open(ArrayState1DemoIntent())
        waitFor("Test for Array+State, count: 0")
        pressOk()
        waitFor("Test for Array+State, count: 1")
    }

    @Test
    fun svgRenderDemoIsListedUnderItsTopicAndItsPageTimesTheIconGrid() {
        start(SvgRenderDemoEntry())
        waitFor("Composable Tests")
        open(DemoPortalIntent(3, "DEMO_PORTAL::ComposableTests::SVGTests"))
        waitFor("SVG Render Demo")

        open(SVGRenderDemoIntent())
        waitFor { it.startsWith("Creating time: ") }
        waitFor { it.startsWith("Rendering time: ") }
    }

    @Test
    fun layoutDemosAreListedAndTheConstraintPageSizesTheLinkedBoxToTheGap() {
        start(ConstraintLayoutBoxDemo(), StackDemo())
        waitFor("Composable Tests")
        open(DemoPortalIntent(3, "DEMO_PORTAL::ComposableTests::LayoutTests"))
        waitFor("Layout \"Stack\""); waitFor("ConstraintLayout with BoxWithConstraints")

        open(ConstraintLayoutDemoIntent2())
        val dp = { t: String -> t.substringAfter(": ").removeSuffix(".dp").toFloat() }
        val gap = dp(waitFor { it.startsWith("Text in BoxWithConstraints reports remaining height: ") })
        val full = dp(waitFor { it.startsWith("Full height: ") })
        assertTrue("$gap < $full", gap < full)
    }

    @Test
    fun theCtsDemosAreListedUnderTheirTopicAndOpenTheirPages() {
        start(ElneBexModule())
        waitFor("CTS Tests")
        open(DemoPortalIntent(2, "DEMO_PORTAL::CtsTests"))
        waitFor("CTS LoadData"); waitFor("CTS Validation"); waitFor("CTS PictureValidation"); waitFor("CTS MediaSelector"); waitFor("CTS Npvr"); waitFor("CTS Token")

        open(CtsTokenDemoIntent())
        waitFor("CTS Token Demos"); waitFor("TAA Token"); waitFor("MPX Auth Header"); waitFor("Set Rec.Settings"); waitFor("Clear ChannelList")

        open(CtsLoadDataDemoIntent())
        waitFor("CTS Load Data Demo"); waitFor("AgeRatingConfig"); waitFor("ParentalControlConfig")

        open(CtsValidationDemoIntent())
        waitFor("CTS Validation Demo"); waitFor("Check listings"); waitFor("Update listings")

        open(CtsPictureValidationDemoIntent())
        waitFor("CTS Pictures Validation Demo"); waitFor("Number of Entries / Pictures: 0 / 0")

        open(CtsMediaSelectorDemoIntent())
        waitFor("CTS Media Selector Demo"); waitFor("Performance test"); waitFor("Recordings test")

        open(CtsNpvrDemoIntent())
        waitFor("CTS Npvr Demo"); waitFor("NpvrSettings")
    }

    @Test
    fun parentalControlDemosAreListedAndTheirButtonsStartUnblockChains() {
        // the PIN service as AppTvModule registers it; here it refuses every unblock
        ParentalUnblockService.register(object : ParentalUnblockService(ServiceClientPin()) {
            override suspend fun requestParentalUnblock(request: ParentalUnblockRequest) = ParentalUnblockResponse(false)
        })
        start(ParentalDemoRegistry())
        waitFor("ParentalControl Tests")
        open(DemoPortalIntent(2, "DEMO_PORTAL::ParentalControlTests"))
        waitFor("ParentalControl 01"); waitFor("ParentalControl 02")

        // the page watches three blocking statuses, and its first button asks to unblock "Search"
        open(UnblockDemo01Intent())
        waitFor { it.endsWith("doOnSubscribe s3") }
        pressOk()
        waitFor { it.endsWith("doOnSubscribe 1") }

        open(UnblockDemo02Intent())
        waitFor("Scenario: Settings")
        pressOk()
        waitFor { it.endsWith("doOnSubscribe 2") }
    }

    @Test
    fun integrationDemosAreListedAndTheirButtonsShowTheServicesAnswers() {
        // the DET client and a signed-out sign-in context, as AppTvModule registers them
        GraphQlClient.register(GraphQlClient())
        ServiceClientContext.register(ServiceClientContext(object : LoginHandler {
            override suspend fun handleLogin(contextSam: ServiceClientContext, configuration: SamConfiguration, monitoringParams: SystemMonitoringParameter) = null
        }, "box-1", ServiceClientSam(), object : DialogNotifier {
            override fun showMessage(message: String, ignoreComfortFeature: Boolean): Observable<DialogResult> = Observable.never()
            override fun showMessageWithTitle(message: String, comfortFeatureText: String?, title: String, secondaryTitle: String, ignoreComfortFeature: Boolean): Observable<DialogResult> = Observable.never()
        }, ObservableConnectionManager(emptyList())))
        start(IntegrationDemoPortal())
        waitFor("Netflix Tests")
        open(DemoPortalIntent(2, "DEMO_PORTAL::NetflixTests"))
        waitFor("DET Integration"); waitFor("PADI Integration")

        // the discovery query's answer is logged as JSON
        open(DETIntegrationDemoIntent())
        waitFor("DET integration demo")
        pressOk()
        waitFor { it.endsWith("}") && "{" in it }

        // signed out, the access token button shows the sign-in service's logged-out answer
        open(PADIDeviceIntegrationDemoIntent())
        waitFor("PADI integration demo")
        pressOk()
        waitFor { it.startsWith("Access Token:") && "nfl_padi" in it }
    }

    @Test
    fun gridTestsAreListedAndTheGridShowsItsCellsAndTheirUpdates() {
        start(GridTestDemoRegistrar())
        waitFor("Grid Tests")
        open(DemoPortalIntent(2, "DEMO_PORTAL::GridTests"))
        waitFor("Grid test 01"); waitFor("Grid focus 01")

        // the EPG grid draws the controller's cells; "update" renames a cell of a random row (one row is empty)
        open(GridTestIntent01())
        waitFor("Hello")
        repeat(10) { if (texts().none { it.startsWith("Update ") }) pressOk() }
        waitFor { it.startsWith("Update ") }

        open(GridFocusTestIntent01())
        waitFor { it.startsWith("Grid Focus Test 01, rows: ") }
        waitFor("Name:Hello")
    }

    @Test
    fun addLeftOrRightLeavesAnEmptyGridRowAsItIs() {
        var rows = emptyList<EpgGridRow<CellText>>()
        val ctrl = GridDataController(onDataGrid = { rows = it }, onDataRow = {})
        // keeps only ID_4, the controller's first empty row
        repeat(4) { ctrl.removeFirstSection() }
        ctrl.takeRows(1)
        ctrl.addEdgeItem(true); ctrl.addEdgeItem(false)
        assertTrue("$rows", rows.single().id == "ID_4" && rows.single().items.isEmpty())
    }
}
