package de.meldalio.rxjava

import io.reactivex.rxjava3.core.Observable
import meta.info.cache.MetaInfoVersion
import meta.info.cache.ServiceResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
}
