/*
 * Turns a Unit service result into a plain Unit, evaluating the data field without using it.
 */
package de.meldalio.tv.vod.frontend

import io.reactivex.rxjava3.functions.Function
import meta.info.cache.ServiceResult

internal object ResultIgnorer : Function<ServiceResult<Unit>, Unit> {
    override fun apply(t: ServiceResult<Unit>) {
        t.data
    }
}
