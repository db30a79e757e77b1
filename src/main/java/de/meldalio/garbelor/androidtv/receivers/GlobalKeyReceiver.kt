/*
 * Receives global remote-control button broadcasts and sends each key event either to another
 * installed package or to this app's main activity. onReceive extracts the KeyEvent and chooses a
 * route. With test hooks on, every event goes to the services test package. Search and key code
 * 251 events are offered first to the MvaDebug package, then to the Mva package, and otherwise go
 * to the main activity. All other events go straight to the main activity.
 */
package de.meldalio.garbelor.androidtv.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.KeyEvent
import app.configuration.AppContext
import app.configuration.getTestHooks
import app.coroutines.launchOnMain
import kotlinx.coroutines.delay
import packagemanager.getApplicationInfoCompat
import packagemanager.getPackageInfoCompat
import de.meldalio.android.context.AppPackages
import de.meldalio.android.packagemanager.ApplicationInfoFlag
import de.meldalio.android.packagemanager.PackageInfoFlag
import de.meldalio.garbelor.androidtv.ApplicationMainActivity
import de.meldalio.garbelor.androidtv.MainApplication
import de.meldalio.util.log.Logger

class GlobalKeyReceiver : BroadcastReceiver() {
    companion object {

        /**
         * Returns true only when a forward broadcast was sent, not when the target handled it;
         * callers take false as the cue to try the next target. By default useVersion accepts any
         * version, including a null versionName.
         */
        private fun checkAndForwardEvent(
            context: Context,
            event: KeyEvent?,
            packageName: String,
            useVersion: (versionName: String?) -> Boolean = { true },
        ): Boolean {
            // Any failure while reading package info, such as the package not being installed,
            // makes the target unforwardable instead of propagating.
            val canForward: Boolean = try {
                val isEnabled: Boolean = context.packageManager
                    .getApplicationInfoCompat(packageName, ApplicationInfoFlag.UNDEFINED).enabled
                val versionName = context.packageManager
                    .getPackageInfoCompat(packageName, PackageInfoFlag.UNDEFINED)
                    .versionName
                logD {
                    "checkAndForwardEvent for $packageName enabled: $isEnabled versionName: $versionName"
                }
                isEnabled && useVersion(versionName)
            } catch (ignored: Throwable) {
                false
            }

            if (canForward) {
                // The broadcast is limited to the target package, and
                // FLAG_INCLUDE_STOPPED_PACKAGES lets it reach that package even while it is
                // stopped; the KeyEvent, possibly null, travels as EXTRA_KEY_EVENT.
                val intent = Intent("android.intent.action.GLOBAL_BUTTON_FORWARD")
                    .setPackage(packageName)
                    .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(Intent.EXTRA_KEY_EVENT, event)
                context.sendBroadcast(intent)
                return true
            }
            return false
        }

        /**
         * Starts ApplicationMainActivity with the event at once when the store reports active;
         * otherwise it starts the activity bare first and sends the event intent 2000 ms later.
         */
        private fun sendKeyMainActivity(
            context: Context,
            event: KeyEvent?,
        ): Unit {
            // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an Activity.
            val intent = Intent(context, ApplicationMainActivity::class.java)
                .addCategory("telekom.intent.category.GLOBALKEY")
                .putExtra(Intent.EXTRA_KEY_EVENT, event)
                .setAction(Intent.ACTION_VIEW)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // Null when the application is not a MainApplication or its store is null, and the
            // code below treats that the same as inactive.
            val isActive = (context.applicationContext as? MainApplication)
                ?.store?.isActive()
            logD { "MainApplication.appModule isActive: $isActive" }

            if (isActive == true) {
                context.startActivity(intent)
            } else {
                // The wake-up launch carries no event, so the activity can start before the real
                // key intent arrives.
                val wakeUpIntent = Intent(context, ApplicationMainActivity::class.java)
                    .setAction(Intent.ACTION_VIEW)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(wakeUpIntent)
                // The delayed send runs in a main-thread coroutine, so onReceive returns without
                // waiting the 2000 ms.
                launchOnMain {
                    delay(2000L)
                    context.startActivity(intent)
                }
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        logD { "onReceive: $intent" }
        logD { "onReceive action: ${intent?.action}" }
        // Ignores any other action, and also a null context or intent.
        if (context == null || intent == null || intent.action != "android.intent.action.GLOBAL_BUTTON") return

        // API 33 and later use the typed getParcelableExtra, while older releases need the
        // deprecated untyped form; both return null when the extra is missing.
        val event =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT, KeyEvent::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
            }
        logD { "onReceive event: $event" }

        // Marks the keys that are offered to the external packages before falling back to the main
        // activity.
        fun KeyEvent.isKillKey(): Boolean {
            return keyCode == 251
                    || keyCode == KeyEvent.KEYCODE_SEARCH
        }

        // With test hooks on, events go only to the test package, the result is ignored and there
        // is no fallback; a missing event is replaced by a HOME ACTION_DOWN.
        if (AppContext.getTestHooks().isEnabled()) {
            checkAndForwardEvent(
                context,
                event ?: KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME),
                AppPackages.ServicesTestApp.packageName,
            )
        } else if (event?.isKillKey() == true) {
            if (!checkAndForwardEvent(
                    context,
                    event,
                    AppPackages.MvaDebug.packageName,
                )
            ) {
                // Mva is used only when its versionName is present and does not start with 0.0.;
                // for example 0.0.7 is skipped and 1.4.2 is accepted.
                if (!checkAndForwardEvent(
                        context,
                        event,
                        AppPackages.Mva.packageName,
                        useVersion = { versionName -> versionName != null && !versionName.startsWith("0.0.") },
                    )
                ) {
                    sendKeyMainActivity(context, event)
                }
            }
        } else if (event != null) {
            // Without test hooks, a null event matches no branch and is dropped.
            sendKeyMainActivity(context, event)
        }
    }
}

// Writes a debug message only when a log writer is set and the debug level is enabled.
private inline fun logD(message: () -> String) {
    val logWriter = Logger.writer
    if (logWriter != null && Logger.level <= Logger.Level.DEBUG) {
        // message() is called only here, so the string is never built while debug logging is off.
        logWriter(GlobalKeyReceiver.TAG, message(), null, null, null)
    }
}
