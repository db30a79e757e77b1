package app.systemmonitoring

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import app.base.BaseModule
import app.base.ModuleParams
import app.clientconfig.DcmRepositories
import app.codeid.CodeID
import app.monitoring.context.SystemMonitoringParameter
import app.monitoring.events.EventConstraints
import app.monitoring.events.orchestrate
import app.monitoring3.CrashHandler
import app.monitoring3.LifecycleMonitor
import app.monitoring3.ScreenOnOffObserver
import app.packagestate.PackageState
import app.packagestate.ScreenOnOffState
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.reportAndSuppress
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import de.meldalio.tv.configuration.model.dcm.EventConstraints as DcmEventConstraints
import de.meldalio.util.log.Logger
import io.reactivex.rxjava3.core.Observable

/**
 * Starts the system monitoring sources: uncaught exceptions go to [CrashHandler], the app's
 * pause/resume/stop to [LifecycleMonitor], screen on/off to [ScreenOnOffObserver] and installed
 * packages to [PackageStateObserver], which report them to SystemMonitoringEvents; every published
 * event runs through the event orchestration ([orchestrate]).
 */
class SystemMonitoringModule : BaseModule() {

    override suspend fun onConfig(params: ModuleParams) {
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(Thread.getDefaultUncaughtExceptionHandler()))
        val context = (params.context as Context).applicationContext
        Logger.d(TAG) { "starting system monitoring" }
        SystemMonitoringEvents.setEventOrchestration { events ->
            events.orchestrate(SystemMonitoringParameter(), youboraEventConstraints()) { context }
        }

        (context as? Application)?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) = LifecycleMonitor.publishEvent(Lifecycle.Event.ON_RESUME)
            override fun onActivityPaused(activity: Activity) = LifecycleMonitor.publishEvent(Lifecycle.Event.ON_PAUSE)
            override fun onActivityStopped(activity: Activity) = LifecycleMonitor.publishEvent(Lifecycle.Event.ON_STOP)
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })

        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    Intent.ACTION_SCREEN_ON -> ScreenOnOffObserver.publishScreenState(ScreenOnOffState(isScreenOn = true))
                    Intent.ACTION_SCREEN_OFF -> ScreenOnOffObserver.publishScreenState(ScreenOnOffState(isScreenOn = false))
                }
            }
        }, IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_SCREEN_OFF)
        })

        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val packageName = intent?.data?.encodedSchemeSpecificPart
                val action = intent?.action
                if (!packageName.isNullOrBlank() && !action.isNullOrBlank()) {
                    PackageStateObserver.publish(PackageState(packageName, action))
                }
            }
        }, IntentFilter(Intent.ACTION_PACKAGE_ADDED).apply { addDataScheme("package") })
    }

    /**
     * The manifest's Youbora event constraints for this app version (the first entry whose
     * clientVersion range holds it), paired with that version.
     */
    private fun youboraEventConstraints(): Observable<Pair<String, DcmEventConstraints>> =
        Observable.defer {
            ServiceClientCacheConfiguration.fetchYouboraConfiguration(DcmRepositories.factory.configurationModel(), SystemMonitoringParameter())
        }.flatMapIterable { result ->
            with(EventConstraints) {
                listOfNotNull(result.data.dtEventConstraints.firstOrNull { it.clientVersion.getConstraint().isSatisfiedBy(appVersion) })
                    .map { appVersion.toString() to it }
            }
        }.reportAndSuppress(GlobalClassIDs.YouboraEventConstraints, CodeID(1, "youboraEventConstraints"))

    companion object
}
