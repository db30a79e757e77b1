package mps.payment

import de.meldalio.tv.mps.model.PaymentMethodNames
import serializers.EnumStringSerializer

/**
 * Uses each PaymentMethodNames value string as its encoded form. The default is
 * PaymentMethodNames.Unknown.
 */
object PaymentMethodLookup : EnumStringSerializer<PaymentMethodNames>(
    enumValues = PaymentMethodNames.values(),
    to = { paymentMethod -> paymentMethod.value },
    default = PaymentMethodNames.Unknown
)
