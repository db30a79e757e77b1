package androidx.work

/**
 * Stand-in for androidx.work's RunnableScheduler (Google's repository only): runs a runnable after
 * a delay, or cancels it before it runs.
 */
interface RunnableScheduler {
    fun scheduleWithDelay(delayInMillis: Long, runnable: Runnable)

    fun cancel(runnable: Runnable)
}
