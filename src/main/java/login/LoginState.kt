package login

import app.codeid.CodeIDBase
import de.meldalio.tv.sam3.common.UserLoginStateType

/**
 * A state of the sign-in session, with the code of the request that led to it.
 */
data class LoginState(
    val type: UserLoginStateType,
    val code: CodeIDBase? = null
)
