package parental.model

/**
 * The PIN request's texts in the youth protection pages' form: [title] is the header, over [description] (or [message]);
 * the VOD player's PIN dialog adds its [hint] as the third text.
 */
fun ParentalUnblockMessages(title: String, description: String? = null, message: String? = null, hint: String? = null) =
    ParentalUnblockMessages(header = title, description = description ?: message.orEmpty(), comfortFeatureLabel = hint)

/** An unblock of [scenario] in the comfort feature page's form: [content] holds the texts the PIN request shows. */
fun ParentalUnblockParameter(scenario: String, timeout: Long, content: ParentalUnblockMessages) =
    ParentalUnblockParameter(scenario = scenario, timeout = timeout, userActionData = content)

/**
 * An unblock of [source] (its scenario) in the buy/rent page's form: [messages] holds the texts the PIN
 * request shows. The request carries no such flag, so [isStateChecked] has no slot.
 */
fun ParentalUnblockParameter(source: String, timeoutInSeconds: Long, isStateChecked: Boolean, messages: ParentalUnblockMessages) =
    ParentalUnblockParameter(scenario = source, timeout = timeoutInSeconds, userActionData = messages)

/** The live player's locked overlay's form: [pinDialogTitle] is the header, [pinDialogMessage] the text, [pinDialogHint] the third text. */
fun ParentalUnblockMessages(pinDialogTitle: String, pinDialogMessage: String, pinDialogHint: String) =
    ParentalUnblockMessages(header = pinDialogTitle, description = pinDialogMessage, comfortFeatureLabel = pinDialogHint)

/** An unblock of the content [contactId] (its id) for [unlockTimeoutInSeconds], in the live player's form. */
@JvmName("contentUnblockParameter")
fun ParentalUnblockParameter(contactId: String?, unlockTimeoutInSeconds: Long, messages: ParentalUnblockMessages) =
    ParentalUnblockParameter(content = contactId, timeout = unlockTimeoutInSeconds, userActionData = messages)
