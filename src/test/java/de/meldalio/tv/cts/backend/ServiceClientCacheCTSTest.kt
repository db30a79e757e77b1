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
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit
import app.config.AndroidDcmManifestProvider
import app.storage.AndroidStorage
import configuration.dcm.DcmUserData
import configuration.dcm.GetDcmManifestParams
import cts.model.UserTokenResponse
import dcm.DcmManifestProvider
import de.meldalio.rxjava.ObservableCache
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ServiceClientCacheCTSTest {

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

    /** The manifest provider is process-wide: the tests after this one expect none. */
    @After
    fun dropManifestProvider() {
        val holder = DcmManifestProvider::class.java.getDeclaredField("instance").apply { isAccessible = true }.get(null)
        holder.javaClass.getDeclaredField("backing").apply { isAccessible = true }.set(holder, null)
    }

    @Test
    fun whileTheConfigurationDoesNotComeTheUserTokenIsEmptyAfterTheTimeout() {
        listOf("configurationObjectsCache", "dcmBootstrapCache", "dcmManifestCache").forEach { name ->
            val cache = ServiceClientCacheConfiguration::class.java.getDeclaredField(name).apply { isAccessible = true }.get(null) as ObservableCache<*>
            val entries = ObservableCache::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(cache) as Map<*, *>
            entries.keys.map { it as String }.forEach { cache.removeEntry(it, "test") }
        }
        val context = RuntimeEnvironment.getApplication()
        AndroidStorage.create(context)
        DcmManifestProvider.setInstance(AndroidDcmManifestProvider(
            GetDcmManifestParams(deviceId = "dev-2", deviceModel = "box-1", applicationModel = "app-1", apiLevel = 35, subscriberType = "Sky"),
            Observable.never(), Observable.just(DcmUserData(null, null, null, true)), null, context))
        val params = TokenParams(appVersion = "7", device = TokenDeviceParams("dev-2", "box", "35"))
        SyncSession.instance = SyncSession(authenticationData = params, deviceId = "dev-2", localBookmarks = NoOpTracker)

        val token = ServiceClientCacheCTS.getInfrastructure(SyncSession.instance, params, SystemMonitoringParameter()).timeout(20, TimeUnit.SECONDS).blockingFirst()
        assertEquals(UserTokenResponse.empty(), token.data)
    }
}
