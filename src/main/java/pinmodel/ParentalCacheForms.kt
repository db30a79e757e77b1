package pinmodel

import parental.model.ParentalUnblockMessages
import parental.model.ParentalUnblockParameter

/** The texts of a PIN request ([ParentalUnblockMessages]): its [header] over the [subHeader]. */
fun ParentalCacheMessages(header: String, subHeader: String) =
    ParentalUnblockMessages(header = header, description = subHeader)

/**
 * A PIN request for the [origin] scenario ([ParentalUnblockParameter]), valid [timeoutSeconds];
 * [forceInput] asks for the PIN even while the comfort feature is on.
 */
fun ParentalCacheParameter(origin: String, timeoutSeconds: Long, forceInput: Boolean, messages: ParentalUnblockMessages) =
    ParentalUnblockParameter(scenario = origin, timeout = timeoutSeconds, ignoreComfortFeature = forceInput, userActionData = messages)
