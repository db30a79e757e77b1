package de.meldalio.tv.cts.backend

import meta.info.cache.ServiceResult

/**
 * Maps every service result to null; its content is ignored.
 */
object VoidResultMapper2 : (ServiceResult<*>) -> Nothing? {

    override fun invoke(it: ServiceResult<*>): Nothing? = null
}
