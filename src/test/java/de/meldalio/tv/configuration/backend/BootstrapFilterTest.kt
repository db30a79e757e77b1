package de.meldalio.tv.configuration.backend

import app.config3.ConfigurationModel
import app.config3.KekConfiguration
import app.config3.SamConfiguration
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.ServiceResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BootstrapFilterTest {
    @Test
    fun ofTheSharedConfigurationEntriesOnlyTheSignInConfigurationPassesAndIsCast() {
        val sam = SamConfiguration(clientId = "client-7", tokenUrl = "https://sam/token")
        val kek = KekConfiguration("k", "dm", "key", "p", "1", "de", "a")
        val entries = listOf<ServiceResult<ConfigurationModel>>(ServiceResult(kek), ServiceResult(sam))

        val passed = Observable.fromIterable(entries).filter(BootstrapFilter).map { BootstrapCast(it.data) }.toList().blockingGet()

        assertEquals(listOf(sam), passed)
    }
}
