/*
 * Holds the purchase wizard dialog's state: fixed item facts from the constructor, purchase
 * options re-sorted by quality priority, and Compose states that start null until other code sets
 * them. Code that reads these states must handle null.
 */
package app.purchase

import app.commerce.PurchaseInitResponse
import app.commerce.PurchaseStartResponse
import app.dialog.DialogModel
import app.monitoring.context.SystemMonitoringParameter
import app.codeid.CodeID
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.AnnotatedString

/**
 * The internal constructor keeps creation inside this module. purchaseOptions is only a parameter
 * here and is stored sorted below.
 */
class PurchaseWizardModel internal constructor(
        val itemTitle: String,
        val itemId: String,
        private val ageRatingLevel: Int?,
        val legalTextUrl: String?,
        val itemLanguages: String?,
        val buy: Boolean,
        purchaseOptions: List<PurchaseOption>
    ) : DialogModel {
    companion object {
        object InvalidOffersError {
            val error = CodeID(1, "PurchaseWizardInvalidOffers")
        }
    }

    override val classId = getClassID()
    val monitoringParameter = SystemMonitoringParameter(parameterContext = getTag())
    /**
     * This is a stable descending sort. Priorities 1, 3, 2 become 3, 2, 1, and options with equal
     * priorities keep their input order.
     */
    val purchaseOptions = purchaseOptions.sortedByDescending { it.quality.priority }

    val titleStyle = mutableStateOf<TextStyle?>(null)
    val titleText = mutableStateOf<String?>(null)
    val subtitleStyle = mutableStateOf<TextStyle?>(null)
    val subtitleText = mutableStateOf<String?>(null)
    val ageRatingState = mutableStateOf<PurchaseStartResponse?>(null)
    val scrollOffset = mutableStateOf<Float?>(null)
    /** The prepared purchase (the confirm page's init answer), the legal text as the start page shows it. */
    val purchaseStart = mutableStateOf<PurchaseInitResponse?>(null)
    val annotatedText = mutableStateOf<AnnotatedString?>(null)
}
