package app.purchase

import app.dialog.DialogResult

/** The voucher overlay's result once the payment service accepted the code: the reduced price. */
data class VoucherAppliedResult(val amount: Float) : DialogResult
