package app.services

import app.dialog.login.DialogNotifier
import app.sam.context.ServiceClientContext

/** The app's services as the specialized dialogs demo reaches them. */
object ServiceLocator {
    fun instance(): ServiceLocator = this

    /** The PIN dialog handler of the registered sign-in session. */
    val dialogNotifier: DialogNotifier get() = ServiceClientContext.instance.pconPinHandler
}
