package de.meldalio.tv.sam3.backend

import Gc.g_2

/**
 * Stateless object, so one instance can be shared by every retry chain.
 */
internal object RetryDelayHandler : (Throwable, g_2<Long>) -> g_2<Long> {

    override fun invoke(ex: Throwable, timer: g_2<Long>): g_2<Long> = ServiceClientCacheSam.delayRetry(ex, timer)
}
