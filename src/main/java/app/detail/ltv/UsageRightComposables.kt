/*
 * Holds two dialog content lambdas. One renders DeleteVodDialog for a DeleteUsageRightItem, and
 * the other renders PurchaseWizardContent for a PurchaseWizardModel. Each passes its DialogProps
 * through unchanged.
 */
package app.detail.ltv

import androidx.compose.runtime.Composable
import app.deleteusage.DeleteUsageRightItem
import app.deleteusage.DeleteVodDialog
import app.dialog.DialogProps
import app.purchase.PurchaseWizardContent
import app.purchase.PurchaseWizardModel

object UsageRightComposables {
    val usageRightPreview = @Composable { props: DialogProps<DeleteUsageRightItem> ->
        DeleteVodDialog(props = props)
    }

    val rightsPreview = @Composable { props: DialogProps<PurchaseWizardModel> ->
        PurchaseWizardContent(props)
    }
}
