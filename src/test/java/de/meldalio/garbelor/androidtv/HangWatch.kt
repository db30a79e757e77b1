package de.meldalio.garbelor.androidtv

import org.junit.runner.Description
import org.junit.runner.notification.RunListener
import kotlin.concurrent.thread

/**
 * Surefire's listener for the test process: when one test has run for [LIMIT_MS], it prints where the test's
 * thread waits and the test's name, then ends the process, so that a hung test fails the build under its own
 * name instead of holding the whole run until CI's time limit.
 */
class HangWatch : RunListener() {
    @Volatile
    private var running: Pair<Description, Long>? = null

    init {
        thread(isDaemon = true, name = "HangWatch") {
            while (true) {
                Thread.sleep(5_000)
                val (test, since) = running ?: continue
                if (System.currentTimeMillis() - since < LIMIT_MS) continue
                Thread.getAllStackTraces().filterValues { frames -> frames.any { it.className.startsWith(test.className) } }
                    .forEach { (waiting, frames) -> System.err.println("${waiting.name}:\n" + frames.take(40).joinToString("\n") { "\tat $it" }) }
                System.err.println("HangWatch: $test has run for ${LIMIT_MS / 1000} s; the process ends")
                System.err.flush()
                // surefire hands the forked process's output on from its own thread: it gets a moment before the halt
                Thread.sleep(3_000)
                Runtime.getRuntime().halt(3)
            }
        }
    }

    override fun testStarted(description: Description) {
        running = description to System.currentTimeMillis()
    }

    override fun testFinished(description: Description) {
        running = null
    }

    private companion object {
        const val LIMIT_MS = 300_000L
    }
}
