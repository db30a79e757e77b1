package app.purchase

import androidx.activity.compose.ComposeHostView
import app.dialog.DialogMessage
import app.dialog.DialogProps
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDialogLayer
import app.navigation.layer.idleUntil
import app.navigation.layer.press
import app.navigation.layer.textsWhen
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.net.http.client.LocalBackend
import org.junit.After
import app.sam.context.clearSignedOutContexts
import app.sam.context.registerSignedOutContexts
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
        clearSignedOutContexts()
    }

    @Test
    fun withoutASignedInAccountTheChosenOfferIsNotBoughtAndTheWizardShowsItsErrorPage() {
        registerSignedOutContexts()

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
        idleUntil { results.values().any { it is DialogMessage && it.message == "error" } } // the click waits out its flash in real time, which load may stretch
        assertTrue(results.values().toString(), results.values().any { it is DialogMessage && it.message == "error" } && results.values().none { it is DialogMessage && it.message == "play" })
    }
}
