/*
 * A fixed tag that VoucherCodeModel adds to its monitoring parameter context.
 */
package app.purchase

fun VoucherCodeModel.Companion.getTag() = "PurchaseOverlayVoucherCodeModel"
