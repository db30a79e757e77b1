package app.notification

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import de.meldalio.android.compose.services.notification.NotificationType

/**
 * Defaults give an Info notification with timeout 7 and no additional content.
 */
class NotificationModelImpl(
    message: String,
    override val notificationType: NotificationType = NotificationType.Info,
    override val timeout: Long = 7,
    override val showAdditional: Boolean = false
): NotificationRequest {

    /**
     * Backed by Compose state, so changing the message recomposes whatever reads it.
     */
    override var message: String by mutableStateOf(message)

    /** Whether the user may close it before its timeout; the layer has no close key yet. */
    var dismissible: Boolean = false
        private set

    /** The token demo's form: the timeout in seconds as durationSeconds. */
    constructor(message: String, durationSeconds: Long, dismissible: Boolean) : this(message, timeout = durationSeconds) {
        this.dismissible = dismissible
    }

}
