/*
 * Maps a Unit service result to Unit, reading its data field and returning nothing else.
 */
package de.meldalio.tv.vod.frontend

import io.reactivex.rxjava3.functions.Function
import meta.info.cache.ServiceResult

internal object ResultConsumer : Function<ServiceResult<Unit>, Unit> {
    override fun apply(t: ServiceResult<Unit>) {
        t.data
    }
}
