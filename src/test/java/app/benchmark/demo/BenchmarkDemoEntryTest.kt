package app.benchmark.demo

import androidx.activity.compose.ComposeHostView
import androidx.compose.runtime.CompositionLocalProvider
import app.base.BaseModule
import app.base.BaseModuleParams
import app.demo4.DemoPortalPreviews
import app.demo4.resetDemoHub
import app.lane.ConsoleLog
import app.navigation.NavigationHolders
import app.navigation.getMainRouterRoute
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.textsWhen
import app.storage.AndroidStorage
import compose.router.LocationRouteBinder
import compose.router.RouterHost
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.backend.benchmark.BenchmarkDemoIntent
import de.meldalio.configuration.ConfigurationEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The benchmark demo (a child of the backend demos' DemoRegistry) is listed in the portal, and its page shows its benchmarks. */
@RunWith(RobolectricTestRunner::class)
class BenchmarkDemoEntryTest {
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

    private fun waitFor(match: (String) -> Boolean) = host.textsWhen { it.any(match) }.let { assertTrue("not shown; the screen shows $it", it.any(match)) }

    @Test
    fun benchmarkIsListedAndItsPageShowsItsBenchmarks() {
        runBlocking { Hub(BenchmarkDemoEntry()).start(BaseModuleParams(Any(), ConfigurationEnvironment.T0)) }
        val storage = AndroidStorage.create(RuntimeEnvironment.getApplication())
        host = hostDefaultLayer(remote) {
            CompositionLocalProvider(settings.storage provides storage) {
                RouterHost<MainRouterIntent, MainRouterIntent>(getMainRouterRoute(), listOf(DemoPortalIntent())) {
                    binder = it; it.bind()
                }
            }
        }
        waitFor { it == "Backend Tests" }

        binder.history.startIntentAsync(BenchmarkDemoIntent())
        waitFor { it == "Now on TV 100 x 15" }
        waitFor { it == "Unfinished recordings" }
    }

    @Test
    fun aRunPreparesOnceThenTimesEveryCallOfTheBlock() {
        val lines = ConsoleLog.LogLines(showTimeStamp = false)
        val seen = mutableListOf<Int>()
        var prepared = 0
        runBlocking { execBenchMark(lines, { prepared++; 7 }, 4) { seen += it } }

        assertEquals(1, prepared)
        assertEquals(listOf(7, 7, 7, 7), seen)
        val texts = lines.lines.value.map { it.text }
        assertEquals("Start", texts.first())
        val (total, perCall) = Regex("End: Time: (\\d+) / per call: (.+)").matchEntire(texts.last())!!.destructured
        assertEquals(total.toFloat() / 4, perCall.toFloat())
    }
}
