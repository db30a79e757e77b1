/*
 * Singleton JsonStringSerializer for PaymentContext, built from its generated kotlinx serializer.
 */
package app.commerce

import serializers.JsonStringSerializer

object PaymentContextSerializer: JsonStringSerializer<PaymentContext>(PaymentContext.serializer())
