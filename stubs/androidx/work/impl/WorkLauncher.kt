package androidx.work.impl

/*
 * Stand-ins for androidx.work's work launcher and start/stop token (Google's repository only): the
 * token names one start of a work item, and the launcher stops the work it started, giving the
 * reason (a WorkInfo stop reason code).
 */

class StartStopToken(val workSpecId: String)

interface WorkLauncher {
    fun stopWorkWithReason(workSpecId: StartStopToken, reason: Int)
}
