package de.meldalio.tv.cts.backend

import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import app.tracking.NoOpTracker
import cts.model.TokenDeviceParams
import cts.model.TokenParams
import de.meldalio.tv.cts.common.CTSAuthorizationError
import de.meldalio.tv.cts.common.CTSNotRegisteredError
import de.meldalio.tv.cts.common.CTSSelectorServiceInvalidAuthTokenError
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.MetaInfoVersion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ServiceClientCacheCTSTest {

    @Test
    fun aSignedOutUserHasLoggedOutAccountSettingsWithoutARequest() {
        SyncSession.instance = SyncSession(authenticationData = TokenParams(appVersion = "1", device = TokenDeviceParams("d1", "box", "35")),
            deviceId = "d1", localBookmarks = NoOpTracker)
        val settings = CacheRepository.accountSettings(SystemMonitoringParameter()).blockingFirst()
        assertEquals("loggedOut", settings.id)
    }

    @Test
    fun theTokenRetryStopsForAUserWithoutTvAccessAndWaitsOtherwise() {
        val timer = Observable.just(7L)
        val notRegistered = ServiceClientCacheCTS.handleError(CTSNotRegisteredError("no ftv"), timer).test()
        assertTrue(notRegistered.await(1, TimeUnit.SECONDS))
        notRegistered.assertError(CTSNotRegisteredError::class.java)
        ServiceClientCacheCTS.handleError(CTSAuthorizationError("401", MetaInfoVersion.next()), timer).test().assertValue(7L)
        ServiceClientCacheCTS.handleError(CTSSelectorServiceInvalidAuthTokenError("token", MetaInfoVersion.next()), timer).test().assertValue(7L)
        ServiceClientCacheCTS.handleError(IllegalStateException("x"), timer).test().assertValue(7L)
    }
}
