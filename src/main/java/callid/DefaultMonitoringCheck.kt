package callid

import account.MappingIds
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.sam.context.ServiceClientContext
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.ServiceResult

/** The hidden menu's call-id mapping check (its ReceiptHandler button). */
object DefaultMonitoringCheck {
    /** The sign-in service's token answer (its mapping ids) for the scope [scope]. */
    fun factory(scope: String, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<MappingIds>> =
        ApplicationClientSam.scopedSession(ServiceClientContext.instance, scope, monitoringParams)
}
