package de.meldalio.tv.sam3.backend

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import de.meldalio.rxjava.Observables
import de.meldalio.rxjava.fromSuspend
import app.monitoring.context.SystemMonitoringParameter
import samapi.VerifyPasswordResult
import app.config3.SamConfiguration
import app.sam.context.ServiceClientContext
import meta.info.cache.ServiceResult

/**
 * Holds the credentials for one verification. apply only wraps the suspend call in
 * Observables.fromSuspend, so the request and its token update happen when that wrapper runs the lambda.
 */
internal class VerifyPasswordMapper(
        private val serviceContext: ServiceClientContext,
        private val username: String,
        private val password: String,
        private val monitoringParameter: SystemMonitoringParameter
) : Function<SamConfiguration, ObservableSource<out ServiceResult<VerifyPasswordResult>>> {

    private fun createVerifyPasswordRequest(configuration: SamConfiguration): ObservableSource<out ServiceResult<VerifyPasswordResult>> {
        return Observables.fromSuspend { verifyPasswordCoroutine(
            serviceContext, configuration, username, password, monitoringParameter) }
    }

    override fun apply(t: SamConfiguration): ObservableSource<out ServiceResult<VerifyPasswordResult>> {
        return createVerifyPasswordRequest(t)
    }
}
