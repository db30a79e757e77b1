package parentalmodel

import parental.model.ParentalUnblockMessages
import parental.model.ParentalUnblockParameter
import parental.model.ParentalUnblockSessionResponse

/** A parental PIN request for a session [sessionKey] that stays unblocked [sessionTimeoutSeconds]. */
fun PinRequest(sessionKey: String, sessionTimeoutSeconds: Long, texts: ParentalUnblockMessages): ParentalUnblockParameter =
    ParentalUnblockParameter(scenario = sessionKey, timeout = sessionTimeoutSeconds, userActionData = texts)

/** The texts of the PIN dialog: its title, message and hint. */
fun PinTexts(title: String, message: String, hint: String?): ParentalUnblockMessages =
    ParentalUnblockMessages(header = title, description = message, comfortFeatureLabel = hint)

/** The answer to a PIN request. */
typealias PinResult = ParentalUnblockSessionResponse
