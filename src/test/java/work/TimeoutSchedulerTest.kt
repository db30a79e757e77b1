package work

import androidx.work.RunnableScheduler
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TimeoutSchedulerTest {

    /** Holds the runnables until the test runs them, as a delayed handler would. */
    private class Clock : RunnableScheduler {
        val pending = mutableMapOf<Runnable, Long>()
        override fun scheduleWithDelay(delayInMillis: Long, runnable: Runnable) { pending[runnable] = delayInMillis }
        override fun cancel(runnable: Runnable) { pending.remove(runnable) }
        fun runAll() = pending.keys.toList().forEach { it.run() }
    }

    private val stopped = mutableListOf<Pair<String, Int>>()
    private val launcher = object : WorkLauncher {
        override fun stopWorkWithReason(workSpecId: StartStopToken, reason: Int) { stopped += workSpecId.workSpecId to reason }
    }

    @Test
    fun aWorkStillRunningAtItsTimeoutIsStoppedAndACancelledOneIsNot() {
        val clock = Clock()
        val scheduler = TimeoutScheduler(clock, launcher)
        val running = StartStopToken("sync")
        val finished = StartStopToken("upload")

        scheduler.schedule(running)
        scheduler.schedule(finished)
        scheduler.cancel(finished)
        // a token never scheduled, or cancelled twice, changes nothing
        scheduler.cancel(finished)
        scheduler.cancel(StartStopToken("other"))

        assertEquals(listOf(90 * 60 * 1000L), clock.pending.values.toList())
        clock.runAll()
        assertEquals(listOf("sync" to 3), stopped)
    }
}
