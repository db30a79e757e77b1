/*
 * Unwraps the data payload from a service result holding DCM error messages.
 */
package app.monitoring.events

import configuration.dcm.DcmErrorMessagesResponse
import meta.info.cache.ServiceResult

internal object ErrorRuleValueExtractor {
    fun extractRuleValue(it: ServiceResult<DcmErrorMessagesResponse>) = it.data
}
