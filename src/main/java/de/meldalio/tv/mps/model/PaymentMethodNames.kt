/*
 * Pairs each payment method entry with its raw method name, serialized through
 * PaymentMethodLookup; the doc comment lists the same raw names.
 */
package de.meldalio.tv.mps.model

import kotlinx.serialization.Serializable
import mps.payment.PaymentMethodLookup

/**
fixedlinebill_telekom
vmhs_mh_bill
voucher
telephonecard
creditcard_computop
paypal
mobilebill_mbe4
mobilebill_telekom
 */
@Serializable(with = PaymentMethodLookup::class)
enum class PaymentMethodNames(val value: String) {
    /**
     * Unknown is declared first, so its ordinal is zero, and it stores the text "null" rather than
     * a method name.
     */
    Unknown("null"),
    TelekomBill("fixedlinebill_telekom"),
    MagentaHausBill("vmhs_mh_bill"),
    Voucher("voucher"),
    TelephoneCard("telephonecard"),
    CreditCard("creditcard_computop"),
    Paypal("paypal"),
    MobileBillOthers("mobilebill_mbe4"),
    MobileBillTelekom("mobilebill_telekom"),
}
