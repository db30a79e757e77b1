/*
 * Maps VoucherCodeModel's companion to its global class id for classId.
 */
package app.purchase

import de.meldalio.annotation.identifier.GlobalClassIDs

fun VoucherCodeModel.Companion.getClassID() = GlobalClassIDs.PurchaseOverlayVoucherCodeModel
