package de.meldalio.rxjava

import cts.model.UserTokenResponse
import app.rx.extensions.startWithTimeout
import de.meldalio.tv.cts.backend.CacheCreator
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.MetaInfoVersion
import meta.info.cache.ServiceResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ObservableCacheManagerTest {

    private enum class Reason { Recordings }

    @Test
    fun aNewerVersionReloadsTheCachedSourceAndAnOlderOneIsIgnored() {
        val manager = ObservableCacheManager<Reason>()
        val cache = ObservableCache<ServiceResult<Int>>()
        var loads = 0
        val observer = cache.withManager("key", manager, Reason.Recordings) {
            Observable.fromCallable { ServiceResult(++loads) }
        }.test()
        assertEquals(listOf(1), observer.values().map { it.data })

        manager.updateVersion(Reason.Recordings, MetaInfoVersion.next())
        assertEquals(listOf(1, 2), observer.values().map { it.data })

        manager.updateVersion(Reason.Recordings, MetaInfoVersion.zero())
        assertEquals(2, loads)
        observer.assertNoErrors()
    }

    @Test
    fun aSignedOutTokenEntryStillAnswersItsEmptyTokenAfterTheVersionWasRaised() {
        val manager = ObservableCacheManager<Reason>()
        val cache = ObservableCache<ServiceResult<UserTokenResponse>>()
        val token = cache.withManager("token", manager, Reason.Recordings, afterRetry = CacheCreator()) { Observable.never() }
        val first = token.test()
        manager.updateVersion(Reason.Recordings, MetaInfoVersion.next())
        assertEquals(UserTokenResponse.empty(), token.timeout(60, TimeUnit.SECONDS).blockingFirst().data)
        first.dispose()
    }

    @Test
    fun aTimeoutFallbackIsMadeAgainWhenTheVersionIsRaisedAfterIt() {
        val manager = ObservableCacheManager<Reason>()
        val cache = ObservableCache<ServiceResult<UserTokenResponse>>()
        val token = cache.withManager("token", manager, Reason.Recordings, afterRetry = {
            it.startWithTimeout("", { ServiceResult(UserTokenResponse.empty()) }, again = manager.versionRaises(Reason.Recordings))
        }) { Observable.never() }
        val first = token.test()
        assertEquals(UserTokenResponse.empty(), token.timeout(60, TimeUnit.SECONDS).blockingFirst().data)
        manager.updateVersion(Reason.Recordings, MetaInfoVersion.next())
        assertEquals(UserTokenResponse.empty(), token.timeout(60, TimeUnit.SECONDS).blockingFirst().data)
        first.dispose()
    }
}
