package app.benchmark.demo

import app.lane.ConsoleLog.LogLines
import codec.StopWatch
import kotlinx.coroutines.CoroutineScope

//
// Runs the specified [block] multiple times and prints the average execution time on the specified [LogLines]
// @param logLines where the result of the execution will be printed
// @param prepare is run only once, before [block] is called [count] times
// @param block the lambda function for which the perfomance is measured over [count] number of executions
//
suspend fun <T> execBenchMark(
    logLines:LogLines,
    prepare: suspend ()->T,
    count:Int,
    block: suspend (T) -> Unit ) {
    logLines.addLine("Start")
    // prepare runs before the stopwatch starts, so its cost is excluded from the measured time.
    val prepared = prepare()
    val sw = StopWatch().start()
    for (i in 0 until count) {
        block(prepared)
    }
    sw.stop()
    // A count of zero makes the per-call value non-finite, because the float division is by zero.
    logLines.addLine("End: Time: ${sw.elapsedMillis()} / per call: ${sw.elapsedMillis().toFloat() / count}")
}

// Measures [block] without a preparation step
suspend fun execBenchMark(
    logLines:LogLines,
    count:Int,
    block: suspend () -> Unit ) = execBenchMark(logLines, {}, count) { _: Unit -> block() }

// The coroutine body that launchWithPrepare starts: one benchmark run.
internal fun <T> ExecBenchMarkTimerLambda(
    logLines: LogLines,
    prepare: suspend () -> T,
    count: Int,
    block: suspend (T) -> Unit,
): suspend CoroutineScope.() -> Unit = { execBenchMark(logLines, prepare, count, block) }
