/*
 * Gives PurchaseStartPage's companion a getTag() that returns the constant "PurchaseStartPage".
 */
package app.purchase

fun PurchaseStartPage.Companion.getTag() = "PurchaseStartPage"
