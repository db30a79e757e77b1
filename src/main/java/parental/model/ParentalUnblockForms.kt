package parental.model

/** The PIN request's texts in the youth protection pages' form: [title] is the header, over [description] (or [message]). */
fun ParentalUnblockMessages(title: String, description: String? = null, message: String? = null) =
    ParentalUnblockMessages(header = title, description = description ?: message.orEmpty())

/** An unblock of [scenario] in the comfort feature page's form: [content] holds the texts the PIN request shows. */
fun ParentalUnblockParameter(scenario: String, timeout: Long, content: ParentalUnblockMessages) =
    ParentalUnblockParameter(scenario = scenario, timeout = timeout, userActionData = content)
