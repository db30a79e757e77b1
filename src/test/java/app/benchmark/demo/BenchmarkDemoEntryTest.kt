package app.benchmark.demo

import app.navigation.layer.DemoHubTest
import app.navigation.layer.hostDemoHub
import app.lane.ConsoleLog
import de.meldalio.app.dev.backend.benchmark.BenchmarkDemoIntent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The benchmark demo (a child of the backend demos' DemoRegistry) is listed in the portal, and its page shows its benchmarks. */
@RunWith(RobolectricTestRunner::class)
class BenchmarkDemoEntryTest : DemoHubTest() {
    @Test
    fun benchmarkIsListedAndItsPageShowsItsBenchmarks() {
        hub = hostDemoHub(BenchmarkDemoEntry())
        hub.waitFor("Backend Tests")

        hub.open(BenchmarkDemoIntent())
        hub.waitFor("Now on TV 100 x 15", "Unfinished recordings")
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
