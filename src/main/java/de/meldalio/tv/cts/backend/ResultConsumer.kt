package de.meldalio.tv.cts.backend

import Jc.k_2
import meta.info.cache.ServiceResult

object ResultConsumer : k_2<ServiceResult<Unit>, Unit> {
    /**
     * Delegates to consume, so both entry points behave the same and return Unit.
     */
    override fun apply(t : ServiceResult<Unit>) = consume(t)
    // maps the result to its Unit value
    fun consume(serviceResult: ServiceResult<Unit>) {
        serviceResult.value
    }

}
