package mps.payment

/**
 * Parameters of the voucher call: url is where it goes; checkoutSessionId and discountCode make
 * the body (VoucherRequest2).
 */
data class VoucherRequest(val url: String, val checkoutSessionId: String, val discountCode: String)
