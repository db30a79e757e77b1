package de.meldalio.rxjava

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.minutes
import meta.info.cache.MetaInfoServiceData
import meta.info.cache.ServiceResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ObservableCacheTest {

    private val scheduler = TestScheduler()

    @Before
    fun useTestClock() {
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
    }

    @After
    fun reset() {
        RxJavaPlugins.reset()
    }

    @Test
    fun cachedObservableIsServedAgainRefreshedOnExpiryAndDroppedAfterTheLastSubscriber() {
        val cache = ObservableCache<Int>(refDelayTime = 1.minutes, cacheTime = 5.minutes)
        var loads = 0
        val request = { cache.observe("key") { Observable.fromCallable { ++loads } } }

        val first = request().test()
        val second = request().test()
        // One load serves both subscribers.
        first.assertValues(1)
        second.assertValues(1)
        assertEquals(1, loads)

        // The client cache time runs out: the source is loaded again for everyone.
        scheduler.advanceTimeBy(5, TimeUnit.MINUTES)
        first.assertValues(1, 2)
        second.assertValues(1, 2)

        // Once the last subscriber leaves, the entry lives on for the ref delay, then goes.
        first.dispose()
        second.dispose()
        request().test().assertValues(2).dispose()
        scheduler.advanceTimeBy(1, TimeUnit.MINUTES)
        request().test().assertValues(3)
    }

    @Test
    fun serverExpiryIsKeptBetweenMinimumAndClientCacheTime() {
        val cache = ObservableCache<ServiceResult<String>>(cacheTime = 5.minutes, cacheMinTime = 2.minutes)
        fun expiringIn(millis: Long, disable: Boolean? = null) =
            ServiceResult("x", MetaInfoServiceData(expires = Date(System.currentTimeMillis() + millis), disableCache = disable))

        assertEquals(2.minutes.inWholeMilliseconds, cache.computeExpiryDelay(expiringIn(30_000)))
        assertEquals(5.minutes.inWholeMilliseconds, cache.computeExpiryDelay(expiringIn(600_000)))
        // disableCache still keeps the minimum, and results without expiry get the client time.
        assertEquals(2.minutes.inWholeMilliseconds, cache.computeExpiryDelay(expiringIn(600_000, disable = true)))
        assertEquals(5.minutes.inWholeMilliseconds, cache.computeExpiryDelay(ServiceResult("x")))
    }
}
