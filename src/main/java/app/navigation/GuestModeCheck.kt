package app.navigation

import android.content.Context
import app.channel2.checkGuestModeInObservable
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import io.reactivex.rxjava3.core.Observable

/** Whether the user is a guest here: true when the guest mode check refuses to go on. */
fun checkGuestMode(rootComponent: FocusRegistry, context: Context, monitoringParams: SystemMonitoringParameter): Observable<Boolean> =
    checkGuestModeInObservable(rootComponent, context, monitoringParams = monitoringParams).map { allowed -> !allowed }
