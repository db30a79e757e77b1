package app.purchase

import androidx.activity.compose.ComposeHostView
import app.config3.SamConfiguration
import app.dialog.DialogMessage
import app.dialog.DialogProps
import app.dialog.DialogResult
import app.dialog.login.DialogNotifier
import app.dialog.login.LoginHandler
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDialogLayer
import app.navigation.layer.press
import app.navigation.layer.textsWhen
import app.sam.context.ServiceClientContext
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.rxjava.ObservableConnectionManager
import de.meldalio.tv.sam3.backend.ServiceClientSam
import de.meldalio.tv.vod.backend.ServiceClientContextVod
import io.reactivex.rxjava3.core.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Currency

/** The purchase wizard as the detail page shows it: the chosen offer's purchase needs a signed-in account. */
@RunWith(RobolectricTestRunner::class)
class PurchaseWizardTest {
    @get:Rule
    val backend = LocalBackend()
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView

    @After
    fun close() {
        if (::host.isInitialized) host.scene.close()
    }

    @Test
    fun withoutASignedInAccountTheChosenOfferIsNotBoughtAndTheWizardShowsItsErrorPage() {
        val noLogin = object : LoginHandler {
            override suspend fun handleLogin(contextSam: ServiceClientContext, configuration: SamConfiguration, monitoringParams: SystemMonitoringParameter) = null
        }
        val noPinDialog = object : DialogNotifier {
            override fun showMessage(message: String, ignoreComfortFeature: Boolean): Observable<DialogResult> = Observable.never()
            override fun showMessageWithTitle(message: String, comfortFeatureText: String?, title: String, secondaryTitle: String, ignoreComfortFeature: Boolean): Observable<DialogResult> = Observable.never()
        }
        ServiceClientContext.instance = ServiceClientContext(noLogin, "box-1", ServiceClientSam(), noPinDialog, ObservableConnectionManager(emptyList()))
        ServiceClientContextVod.instance = ServiceClientContextVod("box-1")

        val option = PurchaseOption(Metadata.Constants.VideoQuality.HD, 4.99f, null, false, Currency.getInstance("EUR"), null, false, backend.server.url("/offer/hd").toString())
        val model = PurchaseWizardModel("Film One", "film-1", null, null, null, false, listOf(option))
        val service = hostDialogLayer(remote) { host = it }
        val results = service.show({ props: DialogProps<PurchaseWizardModel> -> PurchaseWizardContent(props) }, model).test()
        host.textsWhen { it.isNotEmpty() }

        // OK on the offer's tile opens the confirm page, which starts the purchase.
        remote.press(KeyCodeConfig.OK_KEY, host)
        val texts = host.textsWhen { "Error generic" in it }
        assertTrue(texts.toString(), "Error generic" in texts)
        assertEquals(true, option.selectedState.value)
        assertEquals(0, backend.server.requestCount)
        remote.press(KeyCodeConfig.OK_KEY, host)
        assertTrue(results.values().toString(), results.values().any { it is DialogMessage && it.message == "error" } && results.values().none { it is DialogMessage && it.message == "play" })
    }
}
