/*
 * Starts app-wide services when the module is configured. It may route filtered monitoring events
 * to Countly, then calls startTealium and startYoubora, configures the shared RestClient, and
 * launches two background jobs that send explicit broadcasts to other packages.
 */
package app.module

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import app.analytics.VisibilityState
import app.base.BaseModule
import app.base.ModuleParams
import app.coroutines.launchOnBackground
import app.main.content.FeatureFlags
import app.restclient.RestClientAssets
import app.restclient.RestClientLocalImages
import app.rx.extensions.retryWithTimer
import app.rx.extensions.switchOnSuspend
import app.storage.AndroidStorage
import app.systemmonitoring.trackMonitoringEvent
import de.meldalio.android.context.AppPackages
import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.net.http.client.RestClientKotlin as ClientOptions
import de.meldalio.net.http.client.RestClient
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.util.log.Logger
import deeplink.isPackageEnabled
import io.reactivex.rxjava3.core.Observable
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import ly.count.android.sdk.Countly

class AppInitializer: BaseModule() {

    override suspend fun onConfig(params: ModuleParams) {
        // The cast needs a non-null context; a null params or context makes it throw before
        // anything is started.
        val context = params?.context as Context

        if (FeatureFlags.enableCountly) {
            // Runs only when the Countly flag is set. Events must have isForwardToYoubora set and
            // be navigation or error events. A run of consecutive events with the same eventId is
            // cut to its first, so ids A, A, B, A pass as A, B, A.
            SystemMonitoringEvents.eventsFor("Countly")
                .filter { it.isForwardToYoubora }
                .filter { it is SystemMonitoring.NavigationEvent || it is SystemMonitoring.ErrorEvent }
                .distinctUntilChanged { x, y -> x.eventId == y.eventId }
                .doOnNext { systemMonitoringEvent ->
                    val hasIgnoredErrorId = systemMonitoringEvent is SystemMonitoring.ErrorEvent && listOf(
                        GlobalErrorIDs.CertPathValidatorException,
                        GlobalErrorIDs.ConnectException,
                        GlobalErrorIDs.UnknownHostException
                    ).contains(systemMonitoringEvent.errorID)
                    // Error events with one of the three listed error IDs are only logged at
                    // verbose level and never reach Countly; every other event that gets this far
                    // is tracked.
                    if (hasIgnoredErrorId) {
                        val verboseLog = Logger.verboseLogger
                        if (verboseLog != null && Logger.level <= Logger.Level.VERBOSE) {
                            verboseLog(TAG, "skip Countly", null, null, null)
                        }
                    } else {
                        val countly = Countly.sharedInstance()
                        countly.trackMonitoringEvent(systemMonitoringEvent)
                    }
                }
                .onErrorResumeNext {
                    // An error from upstream is recorded in Countly as a handled exception, and
                    // the stream then continues as one that never emits or completes.
                    Countly.sharedInstance().crashes().recordHandledException(it)
                    Observable.never()
                }
                .retryWithTimer(TAG)
                .switchOnSuspend(VisibilityState.observeState())
                .subscribe()
        }
        startTealium(context)
        startYoubora(context)

        RestClient.configure {
            it.setCompression(true)
            it.setRetryOnFailure(true)
            it.setTrustAllCerts(false)
            it.setFollowRedirects(true)
            // The cookie preference is read once, at configuration time, so a later change to it
            // does not affect this client.
            it.setCookiesEnabled(AndroidStorage.factory.preferences.cookiesEnabled)
        }.build {
            it.accept(RestClientAssets(context))
            it.accept(RestClientLocalImages(context))
            it.accept(ClientOptions())
        }

        sendActivateBroadcast(context)
        sendKeepAliveBroadcast(context)
    }

    private fun sendActivateBroadcast(context: Context) {
        launchOnBackground {
            // The activation intent is sent once, ten seconds after it is launched, and never
            // repeated.
            delay(10.seconds)
            // The debug package wins when both are enabled; if neither is enabled, nothing is
            // sent.
            val packageName = when {
                context.isPackageEnabled(AppPackages.CompanionDebug.packageName) -> AppPackages.CompanionDebug.packageName
                context.isPackageEnabled(AppPackages.Companion.packageName) -> AppPackages.Companion.packageName
                else -> null
            }
            packageName?.let {
                // The explicit component sends the broadcast to one receiver class in the chosen
                // package. FLAG_INCLUDE_STOPPED_PACKAGES lets it reach that package even while the
                // package is in the stopped state.
                val intent = Intent("tv.companion.intent.action.KEEP_TV_COMPANION_ALIVE")
                    .setComponent(ComponentName(packageName, "de.meldalio.tv.companion.app.receiver.TvCompanionStartReceiver"))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                // The guard skips building the message, which embeds the whole intent, unless a
                // logger is set and the info level is enabled.
                val infoLog = Logger.infoLogger
                if (infoLog != null && Logger.level <= Logger.Level.INFO) {
                    infoLog(TAG, "send activation intent: $intent", null, null, null)
                }
                context.sendBroadcast(intent)
            }
        }
    }

    private fun sendKeepAliveBroadcast(context: Context) {
        launchOnBackground {
            // Loops until the coroutine is cancelled. The package is checked again in each round,
            // so a package that is enabled or disabled later is noticed in the next round.
            while (true) {
                val packageName = when {
                    context.isPackageEnabled(AppPackages.MvaDebug.packageName) -> AppPackages.MvaDebug.packageName
                    context.isPackageEnabled(AppPackages.Mva.packageName) -> AppPackages.Mva.packageName
                    else -> null
                }
                packageName?.let {
                    val intent = Intent("mva.intent.action.KEEP_MVA_ALIVE")
                        .setComponent(ComponentName(packageName, "de.meldalio.garbelor.voiceassistant.app.MvaStartReceiver"))
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                    val infoLog = Logger.infoLogger
                    if (infoLog != null && Logger.level <= Logger.Level.INFO) {
                        infoLog(TAG, "send keep alive intent: $intent", null, null, null)
                    }
                    context.sendBroadcast(intent)
                }
                // The first intent goes out at once, then one every 60 seconds; this delay is also
                // where cancellation can end the loop.
                delay(60.seconds)
            }
        }
    }

    /**
     * The empty companion lets the TAG extension in AppModuleKt.kt be declared on it and read here
     * as TAG.
     */
    companion object
}
