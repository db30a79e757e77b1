package network

import app.betatest.ui.CustomerLineTypeService
import app.monitoring.context.SystemMonitoringParameter
import io.reactivex.rxjava3.core.Observable

/** The network the box is on, as the customer line check (CLT) sees it. */
object NetworkStatus {

    /** True on the customer's own fixed line; a check that fails counts as another network. */
    fun observeHomeNetwork(): Observable<Boolean> =
        CustomerLineTypeService.fetch(SystemMonitoringParameter(parameterContext = "NetworkStatus"))
            .map { it.isFullMatch() }
            .onErrorReturnItem(false)
}
