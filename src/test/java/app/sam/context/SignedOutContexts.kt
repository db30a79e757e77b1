package app.sam.context

import app.config3.SamConfiguration
import app.dialog.DialogResult
import app.dialog.login.DialogNotifier
import app.dialog.login.LoginHandler
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.rxjava.ObservableConnectionManager
import de.meldalio.tv.sam3.backend.ServiceClientSam
import de.meldalio.tv.vod.backend.ServiceClientContextVod
import io.reactivex.rxjava3.core.Observable

/** Registers the sign-in and VOD contexts of box "box-1" without a signed-in account: no login, no PIN dialog. */
fun registerSignedOutContexts() {
    val noLogin = object : LoginHandler {
        override suspend fun handleLogin(contextSam: ServiceClientContext, configuration: SamConfiguration, monitoringParams: SystemMonitoringParameter) = null
    }
    val noPinDialog = object : DialogNotifier {
        override fun showMessage(message: String, ignoreComfortFeature: Boolean): Observable<DialogResult> = Observable.never()
        override fun showMessageWithTitle(message: String, comfortFeatureText: String?, title: String, secondaryTitle: String, ignoreComfortFeature: Boolean): Observable<DialogResult> = Observable.never()
    }
    ServiceClientContext.instance = ServiceClientContext(noLogin, "box-1", ServiceClientSam(), noPinDialog, ObservableConnectionManager(emptyList()))
    ServiceClientContextVod.instance = ServiceClientContextVod("box-1")
}

/** Unsets both contexts again (their holders offer no unset), so that no later test finds them. */
fun clearSignedOutContexts() = listOf(ServiceClientContext::class.java, ServiceClientContextVod::class.java).forEach {
    val holder = it.getDeclaredField("holder").apply { isAccessible = true }.get(null)
    holder.javaClass.getDeclaredField("backing").apply { isAccessible = true }.set(holder, null)
}
