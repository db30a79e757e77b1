package app.demo.system

import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * Runs shell commands through java.lang.Runtime for the runtime-utils demo: each call waits for the
 * command and gives back its exit code and what it printed. Written from the demo's calls.
 */
class RuntimeUtils {
    data class Result(val exitCode: Int, val output: String, val error: String)

    fun run(command: String, timeoutSeconds: Long = 60): Result = try {
        val process = Runtime.getRuntime().exec(command.split(" ").filter { it.isNotEmpty() }.toTypedArray())
        var output = ""
        var error = ""
        val outThread = thread { output = process.inputStream.bufferedReader().readText().trim() }
        val errThread = thread { error = process.errorStream.bufferedReader().readText().trim() }
        if (!process.waitFor(timeoutSeconds, TimeUnit.SECONDS)) process.destroy()
        outThread.join()
        errThread.join()
        Result(process.exitValue(), output, error)
    } catch (e: Exception) {
        Result(-1, "", e.toString())
    }

    /** Compiles [packageName] ahead of time through the package manager's shell command. */
    fun compilePackage(packageName: String): Result = run("cmd package compile -m speed -f $packageName")

    /** Starts the package manager's background compile job of all packages. */
    fun backgroundCompilePackage(): Result = run("cmd package bg-dexopt-job")
}
