/*
 * Turns a prior result paired with its configuration into a user-info stream whose item is a
 * Tuple1 of nullable OpenIdUserInfo.
 */
package de.meldalio.tv.sam3.backend

import account.MappingIds as LoginOutcome
import account.OpenIdUserInfo
import account.extractIdToken
import meta.info.cache.ServiceResult
import app.config3.SamConfiguration
import app.sam.context.ServiceClientContext
import de.meldalio.rxjava.fromSuspend
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import de.meldalio.rxjava.Observables
import app.monitoring.context.SystemMonitoringParameter
import app.tuple.Tuple1

class UserInfoMapper(
        private val session: ServiceClientContext,
        private val request: SystemMonitoringParameter) : Function<Pair<ServiceResult<LoginOutcome>, SamConfiguration>, Observable<ServiceResult<Tuple1<OpenIdUserInfo?>>>> {

    override fun apply(pair: Pair<ServiceResult<LoginOutcome>, SamConfiguration>): Observable<ServiceResult<Tuple1<OpenIdUserInfo?>>> {
        val (result, config) = pair
        // When extractIdToken finds no id token, a result holding Tuple1(null) is emitted right
        // away and no user-info request is made.
        val accountToken = result.data.extractIdToken() ?: return Observable.just(ServiceResult(Tuple1(null)))
        // Otherwise UserInfoCoroutine runs with the token and ResultWrapMapper wraps its nullable
        // item, so both paths emit the same Tuple1 shape.
        return Observables.fromSuspend(coroutine = UserInfoCoroutine(
                session = session,
                config = config,
                accountToken = accountToken,
                result = result,
                request = request))
                .map(ResultWrapMapper.INSTANCE)

    }

}
