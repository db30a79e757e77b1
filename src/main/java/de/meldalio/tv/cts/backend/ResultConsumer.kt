package de.meldalio.tv.cts.backend

import io.reactivex.rxjava3.functions.Function
import meta.info.cache.ServiceResult

object ResultConsumer : Function<ServiceResult<Unit>, Unit> {
    /**
     * Delegates to consume, so both entry points behave the same and return Unit.
     */
    override fun apply(t : ServiceResult<Unit>) = consume(t)
    // maps the result to its Unit value
    fun consume(serviceResult: ServiceResult<Unit>) {
        serviceResult.data
    }

}
