package app.lock.model

import parental.model.ParentalUnblockMessages

/** The PIN dialog's texts of a lock request: its title, message and button. */
fun LockDialogText(title: String, message: String, buttonText: String?): ParentalUnblockMessages =
    ParentalUnblockMessages(header = title, description = message, comfortFeatureLabel = buttonText)
