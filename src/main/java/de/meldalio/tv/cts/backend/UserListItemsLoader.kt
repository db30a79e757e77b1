/*
 * Request function that updates user list items. With the resolved configuration and token it runs
 * UpdateUserListItemsCoroutine with the params and idSelector. It delays the result, logs the
 * stream events under updateUserListItems, and hands each emitted result to
 * UserListItemsUpdateCallback.
 */
package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.monitoring.context.SystemMonitoringParameter
import app.rx.extensions.logOnEvents
import cts.model.UpdateUserListParams
import cts.model.UserListItem
import cts.model.UserToken
import de.meldalio.rxjava.fromSuspend
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import meta.info.cache.ServiceResult
import io.reactivex.rxjava3.kotlin.Observables
import kotlinx.coroutines.coroutineScope

class UserListItemsLoader(
    private val syncSession: SyncSession,
    private val params: UpdateUserListParams,
    private val context: SystemMonitoringParameter,
    private val idSelector: (UserListItem) -> String
) : (CtsConfiguration, ServiceResult<UserToken>) -> Observable<ServiceResult<Unit>> {

    override fun invoke(
        configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>
    ): Observable<ServiceResult<Unit>> {
        // The delay is read on each invoke. RxJava's delay shifts emitted items but by default not
        // errors, so the callback runs at least this long after the update returns.
        val delay = ServiceClientCacheCTS.shortDelay
        return Observables.fromSuspend {
            UpdateUserListItemsCoroutine(syncSession, configuration, infrastructure, params, context, idSelector)()
        }
            .delay(delay.inWholeMilliseconds, TimeUnit.MILLISECONDS)
            .logOnEvents(ServiceClientCacheCTS.TAG, "updateUserListItems")
            .doOnNext(UserListItemsUpdateCallback(params))
    }
}
