/*
 * Builds a password verification that repeats for each configuration the repository emits.
 */
package de.meldalio.tv.sam3.backend

import io.reactivex.rxjava3.core.Observable
import app.clientconfig.DcmRepositories
import dcm.observeConfiguration
import app.monitoring.context.SystemMonitoringParameter
import samapi.VerifyPasswordResult
import app.sam.context.ServiceClientContext
import meta.info.cache.ServiceResult

internal class VerifyPasswordSupplier(
        private val monitoringParameter: SystemMonitoringParameter,
        private val serviceContext: ServiceClientContext,
        private val username: String,
        private val password: String
) : () -> Observable<ServiceResult<VerifyPasswordResult>> {

    /**
     * switchMap starts a new verification for each emitted configuration and drops a verification
     * that has not finished yet.
     */
    override fun invoke() = DcmRepositories.configuration().observeConfiguration(monitoringParameter)
            .switchMap(VerifyPasswordMapper(serviceContext, username, password, monitoringParameter))
}
