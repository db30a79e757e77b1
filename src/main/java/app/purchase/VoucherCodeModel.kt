package app.purchase

import app.dialog.DialogModel
import app.monitoring.context.SystemMonitoringParameter

/**
 * Dialog model of the purchase voucher code overlay.
 *
 * @property title The title.
 * @property voucherUrl The voucher URL.
 * @property checkoutSessionId The checkout session id.
 * @property monitoringParameter The monitoring setup.
 */
class VoucherCodeModel(
    val title: String,
    val voucherUrl: String,
    val checkoutSessionId: String,
    monitoringParameter: SystemMonitoringParameter,
) : DialogModel {
    override val classId = getClassID()
    /**
     * The constructor argument is narrowed to this overlay's tag as context; the property hides
     * the parameter.
     */
    val monitoringParameter = monitoringParameter.withContext(getTag())

    /**
     * Kept empty so getClassID and getTag can be declared as extensions on it.
     */
    companion object
}
