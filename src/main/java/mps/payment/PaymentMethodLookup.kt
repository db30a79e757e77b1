/*
 * Configures EnumStringSerializer with every PaymentMethodNames entry, each keyed by its value
 * property, with Unknown as the default.
 */
package mps.payment

import de.meldalio.tv.mps.model.PaymentMethodNames
import serializers.EnumStringSerializer

object PaymentMethodLookup : EnumStringSerializer<PaymentMethodNames>(
    entries = PaymentMethodNames.entries,
    selector = { paymentMethod -> paymentMethod.value },
    defaultValue = PaymentMethodNames.Unknown
)
