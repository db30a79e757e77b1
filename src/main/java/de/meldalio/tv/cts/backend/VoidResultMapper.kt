/*
 * Maps any service result to null, discarding its content.
 */
package de.meldalio.tv.cts.backend

import meta.info.cache.ServiceResult

object VoidResultMapper : (ServiceResult<*>) -> Nothing? {

    override fun invoke(it: ServiceResult<*>): Nothing? = null
}
