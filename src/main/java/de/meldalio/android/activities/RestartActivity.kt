/*
 * Restarts the app in two steps that run in order. startRestart, called from the running app,
 * marks the next intent to open in a cleared new task. It then starts RestartActivity with that
 * intent and its own process id as extras. RestartActivity then kills the process with that id,
 * waits briefly, starts the stored intent, and ends the process it runs in.
 */
package de.meldalio.android.activities

import kotlinx.coroutines.delay
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import app.coroutines.launchOnMain
import kotlin.system.exitProcess

class RestartActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(TAG, "onCreate")

        launchOnMain {
            Log.d(TAG, "killProcess")
            // If the pid extra is absent, -1 is what gets passed to killProcess.
            Process.killProcess(intent.getIntExtra(APP_MAIN_PROCESS_PID, -1))

            // give the killed process some time before the restart
            delay(500)

            Log.d(TAG, "startActivity")
            // startRestart already gave this intent FLAG_ACTIVITY_NEW_TASK and
            // FLAG_ACTIVITY_CLEAR_TASK, so it opens in a fresh task without older activities.
            startActivity(intent.getParcelableExtra(APP_RESTART_INTENT))

            Log.d(TAG, "exitProcess")
            finish()
            // finish runs first; exitProcess(0) then ends the process hosting this activity, so
            // nothing after it runs.
            exitProcess(0)
        }
    }

    companion object Launcher {

        private const val APP_RESTART_INTENT = "app_restart_intent"
        private const val APP_MAIN_PROCESS_PID = "app_main_process_pid"

        fun startRestart(context: Context, nextIntent: Intent) {
            // the next activity starts in a fresh task
            nextIntent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        or Intent.FLAG_ACTIVITY_CLEAR_TASK
            )

            // launch restart activity as new task
            val intent = Intent(context, RestartActivity::class.java).apply {
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra(APP_RESTART_INTENT, nextIntent)
                // The pid recorded here is the caller's process, which RestartActivity later
                // kills.
                putExtra(APP_MAIN_PROCESS_PID, Process.myPid())
            }

            context.startActivity(intent)
        }
    }
}
