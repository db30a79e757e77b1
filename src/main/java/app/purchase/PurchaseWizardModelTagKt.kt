/*
 * A fixed tag, used as the model's monitoring parameter context.
 */
package app.purchase

fun PurchaseWizardModel.Companion.getTag() = "PurchaseWizardModel"
