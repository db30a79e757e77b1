/*
 * Supplies the constant tag that prefixes this page's layer container id.
 */
package app.purchase

fun PurchaseSuccessPage.Companion.getTag() = "PurchaseSuccessPage"
