/*
 * Maps each login result to a LoginState emitted on the session. LoggedOut becomes the logged-out
 * state type, and a LoginResult takes its type from ServiceClientCacheSam.toLoginState of its
 * login type. Both carry the request's code id.
 */
package de.meldalio.tv.sam3.backend

import account.LoggedOut
import account.LoginOutcome
import account.LoginResult
import meta.info.cache.ServiceResult
import app.sam.context.ServiceClientContext
import de.meldalio.tv.sam3.common.UserLoginStateType
import io.reactivex.rxjava3.functions.Consumer
import login.LoginState
import app.monitoring.context.SystemMonitoringParameter

class LoginResultConsumer(
        private val session: ServiceClientContext,
        private val request: SystemMonitoringParameter) : Consumer<ServiceResult<LoginOutcome>> {

    override fun accept(result: ServiceResult<LoginOutcome>) {
        // The when is a statement, so any other kind of outcome emits no state at all.
        when(val x = result.data){
            is LoggedOut -> session.emitState(LoginState(
                            type = UserLoginStateType.LoggedOut,
                            code = this.request.codeID)
            )
            is LoginResult -> session.emitState(LoginState(
                            type = ServiceClientCacheSam.toLoginState(x.loginType),
                            code = this.request.codeID)
            )
        }
    }

}
