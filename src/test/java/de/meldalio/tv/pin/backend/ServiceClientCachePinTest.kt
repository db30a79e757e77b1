package de.meldalio.tv.pin.backend

import de.meldalio.tv.pin.model.ParentalUnblockSessionState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import de.meldalio.rxjava.ObservableCache
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import parental.model.ParentalBlockingStatusParameter
import parental.model.ParentalUnblockParameter
import parental.model.ParentalUnblockRequest
import parental.model.ParentalUnblockResponse
import parental.model.UserActionData
import pin.backend.ParentalUnblockService
import pin.backend.ServiceClientPin
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ServiceClientCachePinTest {

    private val service = object : ParentalUnblockService(ServiceClientPin()) {
        override suspend fun requestParentalUnblock(request: ParentalUnblockRequest) = ParentalUnblockResponse(false)
    }

    /** The process-wide PIN caches may hold another test's sessions, built on its service: this test starts without them (and uses a scenario of its own, as the last unblock parameter is replayed). */
    @Before
    fun emptyCaches() = listOf("pinSessionCache", "comfortFeatureCache").forEach { name ->
        val cache = ServiceClientCachePin::class.java.getDeclaredField(name).apply { isAccessible = true }.get(null) as ObservableCache<*>
        val entries = ObservableCache::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(cache) as Map<*, *>
        entries.keys.map { it as String }.forEach { cache.removeEntry(it, "test") }
    }

    @Test
    fun contentStaysBlockedWithoutTheComfortFeatureOrAGrantedUnblock() {
        ParentalUnblockService.register(service)
        // Without an active comfort feature the local state answers blocked.
        val status = ServiceClientCachePin.getParentalBlockingStatus(service, ParentalBlockingStatusParameter(scenario = "CachePinTest", timeout = 30))
            .timeout(5, TimeUnit.SECONDS).blockingFirst()
        assertTrue(status.isBlocked)
        assertEquals(ParentalUnblockSessionState.Reset, status.sessionState)
        // An unblock the PIN dialog does not grant ends as aborted, still blocked.
        val unblock = ServiceClientCachePin.getParentalUnblock(
            service, ParentalUnblockParameter(scenario = "CachePinTest", timeout = 30, userActionData = UserActionData.Empty)
        ).subscribe()
        val aborted = ServiceClientCachePin.getParentalBlockingStatus(service, ParentalBlockingStatusParameter(scenario = "CachePinTest", timeout = 30))
            .filter { it.sessionState == ParentalUnblockSessionState.Abort }.timeout(5, TimeUnit.SECONDS).blockingFirst()
        unblock.dispose()
        assertTrue(aborted.isBlocked)
    }
}
