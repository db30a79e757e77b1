package work

import androidx.work.impl.StartStopToken as A_2
import androidx.work.impl.WorkLauncher as N_2
import androidx.work.RunnableScheduler
import java.util.concurrent.TimeUnit

class TimeoutScheduler @JvmOverloads constructor(
    private val runnableScheduler: RunnableScheduler,
    private val launcher: N_2,
    private val timeoutMs: Long = TimeUnit.MINUTES.toMillis(90) // default timeout: 90 min
) {

    /**
     * Guards only the runnables map; scheduler calls happen outside it.
     */
    private val lock = Any()
    private val runnables = mutableMapOf<A_2, Runnable>()

    private fun launchToken(token: A_2) {
        launcher.stopWorkWithReason(token, 3)
    }

    fun schedule(token: A_2) {
        val runnable = Runnable { launchToken(token) }
        synchronized(lock) {
            runnables.put(token, runnable)
        }
        runnableScheduler.scheduleWithDelay(timeoutMs, runnable)
    }

    /**
     * Removing under the lock hands the runnable to one caller only; an unknown or already
     * cancelled token does nothing.
     */
    fun cancel(token: A_2) {
        val runnable = synchronized(lock) {
            runnables.remove(token)
        }
        if (runnable != null) {
            runnableScheduler.cancel(runnable)
        }
    }
}
