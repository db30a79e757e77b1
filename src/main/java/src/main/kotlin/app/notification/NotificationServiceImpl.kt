package app.notification

import Gc.g_2

internal class NotificationServiceImpl: NotificationService {
    /**
     * Built once, so every observe call receives this same stream.
     */
    val stream: g_2<NotificationEvent> = g_2.n0(
        AbortMessage("dispose service"),
        DisposeMessage("dispose service")
    )

    /**
     * The model argument is ignored.
     */
    override fun observe(model: NotificationModel): g_2<NotificationEvent> = stream

}
