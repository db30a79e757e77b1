package de.meldalio.tv.sam3.backend

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.kotlin.Observables
import de.meldalio.rxjava.fromSuspend
import app.monitoring.context.SystemMonitoringParameter
import account.MergeAccountResponse
import app.config3.SamConfiguration
import app.sam.context.ServiceClientContext
import meta.info.cache.ServiceResult

/**
 * Holds the merge inputs for one request. apply does not send anything itself; it wraps the
 * suspend call in Observables.fromSuspend with whatever configuration it receives.
 */
internal class MergeAmazonAccountMapper(
        private val serviceContext: ServiceClientContext,
        private val amazonToken: String,
        private val nonce: String,
        private val otp: String,
        private val monitoringParameter: SystemMonitoringParameter
) : Function<SamConfiguration, ObservableSource<out ServiceResult<MergeAccountResponse>>> {

    private fun createMergeAmazonAccountRequest(configuration: SamConfiguration): ObservableSource<out ServiceResult<MergeAccountResponse>> {
        // A missing endpoint is thrown from inside the lambda, so it surfaces wherever
        // Observables.fromSuspend runs it.
        return Observables.fromSuspend { mergeAmazonAccountCoroutine(
                serviceContext, configuration, amazonToken, nonce, otp, monitoringParameter) }
    }

    override fun apply(t: SamConfiguration): ObservableSource<out ServiceResult<MergeAccountResponse>> {
        return createMergeAmazonAccountRequest(t)
    }
}
