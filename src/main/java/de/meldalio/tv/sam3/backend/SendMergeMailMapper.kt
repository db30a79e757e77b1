/*
 * Maps each SamConfiguration to an observable merge-mail request for one fixed email and nonce.
 */
package de.meldalio.tv.sam3.backend

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.kotlin.Observables
import de.meldalio.rxjava.fromSuspend
import app.monitoring.context.SystemMonitoringParameter
import account.SendMergeMailResponse as MergeMailResponse
import app.config3.SamConfiguration
import app.sam.context.ServiceClientContext
import meta.info.cache.ServiceResult

/**
 * The email, nonce and monitoring parameter are fixed at construction; only the configuration
 * differs between apply calls.
 */
internal class SendMergeMailMapper(
        private val serviceContext: ServiceClientContext,
        private val email: String,
        private val nonce: String,
        private val monitoringParameter: SystemMonitoringParameter
) : Function<SamConfiguration, ObservableSource<out ServiceResult<MergeMailResponse>>> {

    /**
     * A missing endpoint is thrown inside the lambda, so it surfaces wherever fromSuspend runs it.
     */
    private fun createSendMergeMailRequest(configuration: SamConfiguration): ObservableSource<out ServiceResult<MergeMailResponse>> {
        return Observables.fromSuspend { sendMergeMailCoroutine(
                serviceContext, configuration, email, nonce, monitoringParameter) }
    }

    /**
     * Every configuration given to apply builds a new request source bound to that configuration.
     */
    override fun apply(t: SamConfiguration): ObservableSource<out ServiceResult<MergeMailResponse>> {
        return createSendMergeMailRequest(t)
    }
}
