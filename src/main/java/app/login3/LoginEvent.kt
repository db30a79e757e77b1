package app.login3

import app.sam.context.ServiceClientContext
import de.meldalio.tv.sam3.common.UserLoginStateType

/**
 * The user's login state; account is the sign-in context it belongs to, null until one is
 * registered.
 */
data class LoginEvent(
    val state: UserLoginStateType,
    val account: ServiceClientContext? = null
)
