package app.notification

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import de.meldalio.android.compose.services.notification.NotificationType

/**
 * Data class equality lets a group merge notifications whose fields are all equal.
 */
public data class NotificationModel(
    /**
     * Message for display.
     */
    override val message: String,

    /**
     * Type for display.
     */
    override val notificationType: NotificationType = NotificationType.Info,

    /**
     * Display timeout in seconds.
     */
    override val timeout: Long = 7,

    override val showAdditional: Boolean = false,

    /**
     * Whether the user may close it before its timeout (the demo pages' long texts); the layer
     * has no close key yet, so it stays until the timeout.
     */
    val dismissible: Boolean = false
) : NotificationRequest {
    /** The form the recordings page's notifications are built in: headline and kind. */
    constructor(headline: String, kind: NotificationType, showAdditional: Boolean = false) : this(headline, kind, 7, showAdditional)

    /** The tile demos' form: message and type. */
    constructor(message: String, type: NotificationType) : this(message, type, 7)

    /** The series-stop error's form: message, showAdditional and type. */
    constructor(message: String, showAdditional: Boolean, type: NotificationType) : this(message, type, 7, showAdditional)

    /** The text shown; the notification tests set it while the notification shows. */
    override var text: String by mutableStateOf(message)
}

/** A notification model in the layer tests' form: [type], [timeoutSec] and [isAdditive] are its type, timeout and showAdditional. */
fun NotificationModel2(message: String, type: NotificationType = NotificationType.Info, timeoutSec: Long = 7, isAdditive: Boolean = false) =
    NotificationModel(message, type, timeoutSec, isAdditive)
