package app.purchase

import android.os.Looper
import androidx.activity.compose.ComposeHostView
import app.config.AndroidDcmManifestProvider
import app.config.model.GcpConfig
import app.configuration.ConfigurationRegistry
import app.configuration.dcm.DcmEndpoints
import app.dialog.DialogMessage
import app.dialog.DialogProps
import app.monitoring.context.SystemMonitoringParameter
import app.mps.backend.ServiceClientContextMps
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDialogLayer
import configuration.dcm.DcmUserData
import configuration.dcm.GetDcmManifestParams
import dcm.DcmManifestProvider
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.net.http.client.LocalBackend
import io.reactivex.rxjava3.core.Observable
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest
import meta.info.cache.MetaInfoVersion
import de.meldalio.tv.gcp.backend.ServiceClientCacheGcp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** The voucher code overlay against a local payment service: a refused code gives no discount, an accepted one the reduced price. */
@RunWith(RobolectricTestRunner::class)
class PurchaseOverlayVoucherCodeTest {
    @get:Rule
    val backend = LocalBackend()
    private val server get() = backend.server
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView

    /** The GCP configuration and its token cache are process-wide: leave neither to the next test. */
    @After
    fun close() {
        if (::host.isInitialized) host.scene.close()
        ConfigurationRegistry.gcp = null
        ServiceClientCacheGcp.updateCache(ServiceClientCacheGcp.UpdateReason.Token, MetaInfoVersion.next())
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS)
        host.renderPng()
    }

    private fun enterCode(voucherAnswer: String): List<Any> {
        val app = RuntimeEnvironment.getApplication()
        val vouchers = mutableListOf<String>()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.url.encodedPath) {
                "/gcp/token" -> MockResponse.Builder().code(200).addHeader("Content-Type", "application/json").body("""{"access_token":"gcp-1","expires_in":3600}""").build()
                "/voucher" -> MockResponse.Builder().code(200).addHeader("Content-Type", "application/json").body(voucherAnswer).build()
                    .also { vouchers += request.body!!.utf8() }
                else -> MockResponse.Builder().code(404).build()
            }
        }
        ConfigurationRegistry.gcp = GcpConfig(server.url("/gcp/token").toString(), "user", "secret", "mps")
        val dcm = server.url("/dcm").toString()
        DcmManifestProvider.setInstance(AndroidDcmManifestProvider(
            GetDcmManifestParams(deviceId = "dev-1", deviceModel = "box-1", applicationModel = "app-1", apiLevel = 35, subscriberType = "Sky"),
            Observable.just(DcmEndpoints(dcm, dcm, dcm)), Observable.just(DcmUserData(null, null, null, true)), null, app
        ))
        ServiceClientContextMps.context = ServiceClientContextMps()

        val service = hostDialogLayer(remote) { host = it }
        val model = VoucherCodeModel("Voucher", server.url("/voucher").toString(), "checkout-1", SystemMonitoringParameter())
        val results = service.show({ props: DialogProps<VoucherCodeModel> -> PurchaseOverlayVoucherCode(props) }, model).test()
        idle()
        repeat(4) { listOf(KeyCodeConfig.ONE_KEY, KeyCodeConfig.TWO_KEY, KeyCodeConfig.THREE_KEY, KeyCodeConfig.FOUR_KEY).forEach { remote.sendVirtualKey(it); idle() } }
        Thread.sleep(200) // the code is complete: focus moves to OK after 100 ms
        idle()
        remote.sendVirtualKey(KeyCodeConfig.OK_KEY)
        val until = System.currentTimeMillis() + 10000
        while (vouchers.isEmpty()) {
            assertTrue("no voucher request", System.currentTimeMillis() < until)
            idle(); Thread.sleep(20)
        }
        repeat(25) { idle(); Thread.sleep(20) }
        assertTrue(vouchers.single(), vouchers.single().contains("1234123412341234") && vouchers.single().contains("checkout-1"))
        return results.values()
    }

    @Test
    fun aRefusedCodeGivesNoDiscount() {
        val results = enterCode("""{"detail":"unknown code","discountCodeStatus":"INVALID"}""")
        assertTrue(results.toString(), results.none { it is VoucherAppliedResult || it is DialogMessage })
    }

    @Test
    fun anAcceptedCodeGivesTheReducedPrice() {
        assertEquals(VoucherAppliedResult(2.99f), enterCode("""{"discountCodeStatus":"VALID","reducedPrice":2.99}""").filterIsInstance<VoucherAppliedResult>().single())
    }
}
