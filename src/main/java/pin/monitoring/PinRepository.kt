package pin.monitoring

import ala.backend.ServiceClientCacheAla
import ala.backend.ServiceClientHolder
import app.monitoring.context.SystemMonitoringParameter
import app.pin.PinVerificationResponse
import io.reactivex.rxjava3.core.Observable

/**
 * The user's PIN at the ALA service, through the registered [ServiceClientHolder]: each call asks
 * once and hands on the service's answer (a failed call as the stream's error).
 */
object PinRepository {
    /** Whether [pin] may become the new PIN. */
    fun verifyPin(pin: String, monitoringParams: SystemMonitoringParameter): Observable<PinVerificationResponse> =
        Observable.defer { ServiceClientCacheAla.verifyPin(ServiceClientHolder.instance, pin, monitoringParams) }.map { it.data }

    /** Makes [pin] the user's PIN. */
    fun changePin(pin: String, monitoringParams: SystemMonitoringParameter): Observable<PinVerificationResponse> =
        Observable.defer { ServiceClientCacheAla.changePin(ServiceClientHolder.instance, pin, monitoringParams) }.map { it.data }
}
