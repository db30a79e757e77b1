/*
 * Adapts a two-argument Kotlin function to an RxJava Function over a configuration/token pair, so
 * it can feed flatMap or switchMap.
 */
package de.meldalio.tv.cts.backend

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import app.config3.CtsConfiguration
import cts.model.UserToken
import meta.info.cache.ServiceResult

class ConfigurationPairInvokeFunction<T : Any>(private val invoker: (CtsConfiguration, ServiceResult<UserToken>) -> Observable<T>) : Function<Pair<CtsConfiguration, ServiceResult<UserToken>>, ObservableSource<T>> {
    override fun apply(t: Pair<CtsConfiguration, ServiceResult<UserToken>>): ObservableSource<T> {
        // The pair is unpacked in order: first the configuration, then the token result.
        return invoker(t.first, t.second)
    }
}
