package app.login2

import account.LoginResult
import app.dialog.MessageEvent
import meta.info.cache.ServiceResult

/**
 * A dialog message event carrying a login result; its message text is the id, "success" by
 * default.
 */
data class DialogLoginSuccessMessage(
    private val id: String = "success",
    val loginData: ServiceResult<LoginResult>,
) : MessageEvent {

    override val message: String get() = id
}
