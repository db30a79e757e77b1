/*
 * Serializer for PinVerificationResult keyed on its value property, with Unknown passed as the
 * default.
 */
package app.pin

import de.meldalio.tv.ala.common.PinVerificationResult
import serializers.EnumIntSerializer

internal object PinVerificationResultSerializer : EnumIntSerializer<PinVerificationResult>(
    entries = PinVerificationResult.entries,
    selector = PinVerificationResult::value,
    defaultValue = PinVerificationResult.Unknown
)
