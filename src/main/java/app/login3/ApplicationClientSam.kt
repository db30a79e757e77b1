package app.login3

import account.BackChannelInfo
import account.BackChannelLoginInitRequest
import account.BackChannelPollParams
import account.CheckAccountParams
import account.CheckAccountResponse
import account.extractIdToken
import account.GetIdTokenParams
import account.LoginResult
import account.MappingIds
import account.MergeAccountParams
import account.MergeAccountResponse
import account.SendMergeMailParams
import account.SendMergeMailResponse
import account.OpenIdUserInfo
import account.Sam3LoggedOutResponse
import app.config3.SamConfiguration
import app.monitoring.context.SystemMonitoringParameter
import app.sam.context.ServiceClientContext
import app.tuple.Tuple1
import app.rx.extensions.awaitFirst
import dcm.DcmManifestProvider
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import de.meldalio.rxjava.Observables
import de.meldalio.rxjava.fromSuspend
import de.meldalio.tv.sam3.common.Sam3InvalidRefreshTokenError
import de.meldalio.tv.sam3.common.TokenScope
import de.meldalio.tv.sam3.common.UserLoginStateType
import de.meldalio.tv.sam3.backend.ServiceClientCacheSam
import de.meldalio.tv.sam3.backend.UserInfoMapper
import de.meldalio.tv.sam3.backend.VerifyPasswordSupplier
import de.meldalio.tv.sam3.model.LoginType
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import meta.info.cache.MetaInfoVersion
import meta.info.cache.ServiceResult
import java.util.concurrent.ConcurrentHashMap
import login.LoginState

/**
 * The app's login client: holds the user's login state and the version of each scope's session,
 * and hands the sign-in calls on to the registered [ServiceClientContext] and its service client.
 * Logged out until a sign-in succeeds; without a stored refresh token no scope is asked for, and a
 * refused refresh token logs the user out.
 */
object ApplicationClientSam {

    private val state = BehaviorSubject.createDefault(UserLoginStateType.LoggedOut)

    private val sessions = ConcurrentHashMap<TokenScope, MetaInfoVersion>()

    /**
     * Emits the current state again, so subscribers reload what depends on it.
     */
    suspend fun refreshUserState(monitoringParams: SystemMonitoringParameter) {
        state.onNext(state.value ?: UserLoginStateType.LoggedOut)
    }

    suspend fun updateSession(monitoringParams: SystemMonitoringParameter) = refreshUserState(monitoringParams)

    /**
     * Drops the scope's session the backend refused; a newer one fetched meanwhile stays.
     */
    fun revokeScope(scope: TokenScope, version: MetaInfoVersion) {
        sessions.remove(scope, version)
    }

    fun isLoggedIn(): Observable<Boolean> = loggedInState()

    fun loggedInState(): Observable<Boolean> = state.map { it.isActive }.distinctUntilChanged()

    /** The session's state, the current one first. */
    val sessionStates: Observable<LoginState>
        get() = state.map { LoginState(it) }

    /** The login state with the sign-in context it belongs to, the current one first. */
    fun loginStates(): Observable<LoginEvent> =
        state.map { LoginEvent(it, runCatching { ServiceClientContext.instance }.getOrNull()) }

    /** True once the login state is known (no longer Init). */
    fun observeInitialized(): Observable<Boolean> = state.map { !it.isInit }.distinctUntilChanged()

    /**
     * Checks the signed-in user's password with the sign-in service: true when accepted; a wrong
     * password or a locked account ends in the service's Sam3LoginFailedError.
     */
    fun checkPassword(password: String, monitoringParams: SystemMonitoringParameter): Observable<Boolean> =
        VerifyPasswordSupplier(monitoringParams, ServiceClientContext.instance, TokenScope.OpenId.scope, password)().map { true }

    /**
     * The token answer for [scope]: the sign-in service's tokens while a user is signed in,
     * [Sam3LoggedOutResponse] while nobody is.
     */
    fun fetchScopedSession(scope: TokenScope, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<MappingIds>> =
        Observable.defer { scopedSession(ServiceClientContext.instance, scope.scope, monitoringParams) }

    /** [fetchScopedSession] for [context] and the raw [scope] (ServiceClientCacheSam's token request). */
    internal fun scopedSession(context: ServiceClientContext, scope: String, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<MappingIds>> =
        Observable.defer {
            if (context.refreshToken.isNullOrEmpty()) {
                Observable.just(ServiceResult<MappingIds>(Sam3LoggedOutResponse))
            } else {
                requestToken(context, monitoringParams) { GetIdTokenParams(scope, it) }
                    .map<ServiceResult<MappingIds>> { result ->
                        TokenScope.entries.firstOrNull { it.scope == scope }?.let { sessions[it] = result.serviceData.version }
                        ServiceResult(result.data, result.serviceData)
                    }
                    .onErrorResumeNext { error: Throwable ->
                        if (error is Sam3InvalidRefreshTokenError) Observable.just(ServiceResult(Sam3LoggedOutResponse))
                        else Observable.error(error)
                    }
            }
        }

    /**
     * The token answer for [scope] issued to another client ([clientId] as the authorized party);
     * [Sam3LoggedOutResponse] while nobody is signed in.
     */
    fun getIdTokenForClient(scope: String, clientId: String?, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<MappingIds>> =
        Observable.defer {
            val context = ServiceClientContext.instance
            if (context.refreshToken.isNullOrEmpty()) {
                Observable.just(ServiceResult<MappingIds>(Sam3LoggedOutResponse))
            } else {
                requestToken(context, monitoringParams) { GetIdTokenParams(scope, it, xTelekomAzp = clientId) }
                    .map<ServiceResult<MappingIds>> { ServiceResult(it.data, it.serviceData) }
                    .onErrorResumeNext { error: Throwable ->
                        if (error is Sam3InvalidRefreshTokenError) Observable.just(ServiceResult(Sam3LoggedOutResponse))
                        else Observable.error(error)
                    }
            }
        }

    /**
     * Renews the scopes' sessions: those issued before [version] are dropped, and the login state is
     * sent again so that what depends on it reloads.
     */
    fun renewSessions(version: MetaInfoVersion) {
        sessions.entries.removeIf { it.value < version }
        state.onNext(state.value ?: UserLoginStateType.LoggedOut)
    }

    /** The token answer of [scope] under the name the token demo asks for it by. */
    fun userState(scope: TokenScope, monitoringParameter: SystemMonitoringParameter): Observable<ServiceResult<MappingIds>> =
        fetchScopedSession(scope, monitoringParameter)

    /**
     * The signed-in user's OpenID claims; Tuple1(null) while nobody is signed in or the service
     * gives none.
     */
    fun userInfo(monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<Tuple1<OpenIdUserInfo?>>> =
        fetchScopedSession(TokenScope.OpenId, monitoringParams).switchMap { session ->
            if (session.data.extractIdToken() == null) {
                Observable.just(ServiceResult(Tuple1<OpenIdUserInfo?>(null)))
            } else {
                Observables.fromSuspend { session to samConfiguration(monitoringParams) }
                    .switchMap(UserInfoMapper(ServiceClientContext.instance, monitoringParams))
            }
        }

    /**
     * Signs the user in: with no stored token the service client asks the context's login handler
     * for the credentials; a refused or aborted login leaves the user logged out (null). The
     * settings page waits for it in its coroutine.
     */
    suspend fun loginByLogin(monitoringParams: SystemMonitoringParameter): ServiceResult<LoginResult>? =
        runCatching {
            requestToken(ServiceClientContext.instance, monitoringParams) { GetIdTokenParams(TokenScope.OpenId.scope, it) }.awaitFirst()
        }.getOrNull()

    /**
     * Forgets the user's tokens and sessions; every scope answers logged out afterwards.
     */
    fun logout(monitoringParams: SystemMonitoringParameter) {
        val context = ServiceClientContext.instance
        context.refreshToken = null
        context.accessToken = null
        context.save()
        sessions.clear()
        state.onNext(UserLoginStateType.LoggedOut)
    }

    /**
     * Asks the account service whether the Amazon account behind [amazonToken] has to be federated
     * with an existing account first.
     */
    fun checkAccount(amazonToken: String, monitoringParams: SystemMonitoringParameter): Observable<CheckAccountResponse> =
        Observables.fromSuspend {
            val configuration = samConfiguration(monitoringParams)
            ServiceClientContext.instance.serviceClient.checkAmazonAccount(
                CheckAccountParams(configuration.aasEndpointBase ?: throw IllegalStateException("no aasEndpoint set in DCM"), amazonToken), monitoringParams
            ).data
        }

    /**
     * Mails the one-time code that federates the Amazon account behind [amazonToken] with the
     * existing account; the answer's nonce continues the federation.
     */
    fun sendMergeMail(amazonToken: String, nonce: String, monitoringParams: SystemMonitoringParameter): Observable<SendMergeMailResponse> =
        Observables.fromSuspend {
            val configuration = samConfiguration(monitoringParams)
            ServiceClientContext.instance.serviceClient.sendMergeMail(
                SendMergeMailParams(configuration.aasEndpointBase ?: throw IllegalStateException("no aasEndpoint set in DCM"), amazonToken, nonce), monitoringParams
            ).data
        }

    /**
     * Checks the mailed one-time code [otp]; a right code federates the accounts (`success`).
     */
    fun mergeAccount(amazonToken: String, nonce: String, otp: String, monitoringParams: SystemMonitoringParameter): Observable<MergeAccountResponse> =
        Observables.fromSuspend {
            val configuration = samConfiguration(monitoringParams)
            ServiceClientContext.instance.serviceClient.mergeAmazonAccount(
                MergeAccountParams(configuration.aasEndpointBase ?: throw IllegalStateException("no aasEndpoint set in DCM"), amazonToken, nonce, otp), monitoringParams
            ).data
        }

    /**
     * Signs in with the Amazon account's token for [scope].
     */
    fun federateLogin(amazonToken: String, scope: TokenScope, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<LoginResult>> =
        Observable.defer {
            requestToken(ServiceClientContext.instance, monitoringParams) { GetIdTokenParams(scope.scope, it, amazonToken = amazonToken) }
        }

    /**
     * Starts a back-channel login for [tokenScope]: the code the user confirms on another device
     * and the request the box polls for.
     */
    fun requestBackChannelInfo(tokenScope: TokenScope, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<BackChannelInfo>> =
        Observables.fromSuspend {
            val configuration = samConfiguration(monitoringParams)
            ServiceClientContext.instance.serviceClient.initializeBackChannelLogin(
                configuration, BackChannelLoginInitRequest(configuration.clientId, configuration.clientSecret, scope = tokenScope.scope), monitoringParams
            )
        }

    /**
     * Asks once whether the user confirmed the back-channel login (the service answers
     * Sam3BackChannelContinuePollingError until then); a confirmed login signs the user in.
     */
    fun pollLogin(requestId: String, requestSecret: String, timeout: Long, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<LoginResult>> =
        Observables.fromSuspend {
            val context = ServiceClientContext.instance
            val configuration = samConfiguration(monitoringParams)
            context.serviceClient.pollBackChannelLogin(
                configuration, BackChannelPollParams(configuration.clientId, requestId, requestSecret, timeout), monitoringParams
            ).also { signedIn(context, it) }
        }

    /**
     * Requests the tokens and keeps the refresh token in the context; a refused refresh token is
     * dropped and the user logged out.
     */
    private fun requestToken(
        context: ServiceClientContext,
        monitoringParams: SystemMonitoringParameter,
        params: (SamConfiguration) -> GetIdTokenParams
    ): Observable<ServiceResult<LoginResult>> =
        Observables.fromSuspend {
            try {
                context.serviceClient.getIdToken(context, params(samConfiguration(monitoringParams)), monitoringParams).also { signedIn(context, it) }
            } catch (error: Sam3InvalidRefreshTokenError) {
                context.refreshToken = null
                context.save()
                state.onNext(UserLoginStateType.LoggedOut)
                throw error
            }
        }

    private fun signedIn(context: ServiceClientContext, result: ServiceResult<LoginResult>) {
        context.refreshToken = result.data.refresh_token
        context.save()
        state.onNext(loginState(result.data.type))
    }

    private fun loginState(type: LoginType?): UserLoginStateType = ServiceClientCacheSam.toLoginState(type)

    /** Takes the state a login chain emits on its context (LoginResultConsumer) as the session's state. */
    internal fun emitState(loginState: LoginState) = state.onNext(loginState.type)

    /**
     * Checks the parental PIN with the sign-in service for [scope]; a wrong PIN ends in
     * Sam3InvalidPconPinError, a locked account in Sam3AccountLockedError.
     */
    fun verifyPin(scope: TokenScope, pin: String, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<MappingIds>> =
        Observable.defer { ServiceClientCacheSam.verifyPconPin(monitoringParams, ServiceClientContext.instance, scope.scope, pin) }

    internal fun samConfigurations(monitoringParams: SystemMonitoringParameter): Observable<SamConfiguration> =
        Observable.defer { ServiceClientCacheConfiguration.fetchSamConfiguration(DcmManifestProvider.getInstance(), monitoringParams) }
            .map { it.data }

    /**
     * The sign-in service's configuration from the configuration cache: the client id from the
     * bootstrap, the endpoints from the service's well-known configuration.
     */
    private suspend fun samConfiguration(monitoringParams: SystemMonitoringParameter): SamConfiguration =
        samConfigurations(monitoringParams).awaitFirst()
}
