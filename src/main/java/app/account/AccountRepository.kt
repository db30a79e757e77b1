package app.account

import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import io.reactivex.rxjava3.core.Observable

/** The signed-in account, as the purchase flow asks it. */
object AccountRepository {
    /**
     * Whether the account may not buy or rent: true unless the user info says the account has
     * transactional VOD access (no user info counts as restricted).
     */
    fun isPurchaseRestricted(monitoringParams: SystemMonitoringParameter): Observable<Boolean> =
        ApplicationClientSam.userInfo(monitoringParams).map { result -> result.data.value1?.isTvodAccessible != true }
}
