/*
 * Formats the timeTakenMs of a unit service result as text with an "ms" suffix, for example 120
 * becomes "120ms".
 */
package de.meldalio.tv.cts.backend

import meta.info.cache.ServiceResult
import meta.info.cache.timeTakenMs

internal object DurationFormatter : kotlin.Function1<ServiceResult<Unit>, Any> {
    override fun invoke(it: ServiceResult<Unit>): Any {
        val duration = it.serviceData.timeTakenMs
        return "${duration}ms"
    }

}
