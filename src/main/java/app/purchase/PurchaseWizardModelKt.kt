/*
 * Maps PurchaseWizardModel's companion to its global class id, read as classId.
 */
package app.purchase

import de.meldalio.annotation.identifier.GlobalClassIDs

fun PurchaseWizardModel.Companion.getClassID() = GlobalClassIDs.PurchaseWizardModel
