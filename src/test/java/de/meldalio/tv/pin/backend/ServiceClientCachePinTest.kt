package de.meldalio.tv.pin.backend

import de.meldalio.tv.pin.model.ParentalUnblockSessionState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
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

    @Test
    fun contentStaysBlockedWithoutTheComfortFeatureOrAGrantedUnblock() {
        ParentalUnblockService.register(service)
        // Without an active comfort feature the local state answers blocked.
        val status = ServiceClientCachePin.getParentalBlockingStatus(service, ParentalBlockingStatusParameter(scenario = "Search", timeout = 30))
            .blockingFirst()
        assertTrue(status.isBlocked)
        assertEquals(ParentalUnblockSessionState.Reset, status.sessionState)
        // An unblock the service does not grant never completes as unblocked.
        val unblocked = ServiceClientCachePin.getParentalUnblock(
            service, ParentalUnblockParameter(scenario = "Search", timeout = 30, userActionData = UserActionData.Empty)
        ).timeout(500, TimeUnit.MILLISECONDS).onErrorComplete().toList().blockingGet()
        assertTrue(unblocked.toString(), unblocked.isEmpty())
    }
}
