package de.meldalio.tv.cts.backend

import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.net.http.client.serveBox
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

/** The account settings step as getAccountSettings builds it: the user token paired with the CTS base configuration. */
@RunWith(RobolectricTestRunner::class)
class CachedUserListsSupplierTest {
    @get:Rule
    val backend = LocalBackend()

    @Test
    fun anEmptyUserTokenReachesTheLoaderOnlyWhereEmptyTokensAreAllowed() {
        backend.serveBox()
        val session = SyncSession.instance
        val monitoring = SystemMonitoringParameter()

        // Without a signed-in user the token is empty: the loader answers placeholder settings without a request.
        val allowed = CachedUserListsSupplier(session, monitoring, true, ServiceClientCacheCTS.Companion.AccountSettingsLoader(session, monitoring))()
            .timeout(20, TimeUnit.SECONDS).blockingFirst()
        assertEquals("empty", allowed.data.id)

        val refused = CachedUserListsSupplier(session, monitoring, false, ServiceClientCacheCTS.Companion.AccountSettingsLoader(session, monitoring))().test()
        refused.awaitDone(3, TimeUnit.SECONDS)
        refused.assertNoValues()
        refused.dispose()
    }
}
