/*
 * Stops a piece of work through the launcher once a fixed delay has passed. schedule keeps each
 * token's runnable in a lock-guarded map, so cancel can find that runnable and withdraw it from
 * the scheduler.
 */
package work

import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncher
import androidx.work.RunnableScheduler
import java.util.concurrent.TimeUnit

class TimeoutScheduler @JvmOverloads constructor(
    private val runnableScheduler: RunnableScheduler,
    private val launcher: WorkLauncher,
    private val timeoutMs: Long = TimeUnit.MINUTES.toMillis(90) // default timeout: 90 min
) {

    private val lock = Any()
    private val runnables = mutableMapOf<StartStopToken, Runnable>()

    private fun launchToken(token: StartStopToken) {
        launcher.stopWorkWithReason(token, 3)
    }

    fun schedule(token: StartStopToken) {
        val runnable = Runnable { launchToken(token) }
        synchronized(lock) {
            runnables.put(token, runnable)
        }
        // The runnable is stored before it is scheduled, so cancel can find it.
        runnableScheduler.scheduleWithDelay(timeoutMs, runnable)
    }

    fun cancel(token: StartStopToken) {
        // The removal happens under the lock, so only one caller gets the runnable; unknown tokens
        // yield null and nothing is cancelled.
        val runnable = synchronized(lock) {
            runnables.remove(token)
        }
        if (runnable != null) {
            runnableScheduler.cancel(runnable)
        }
    }
}
