/*
 * Builds the current user's state as a reactive stream. Login states from the login client drive a
 * switch: active logins combine user info, account settings and software-test configuration into
 * one UserData, while other states get an empty one. Each source gets a null fallback and the
 * shared delay through startWithTimeout. The companion also hands out anonymous service instances
 * built on their interfaces' defaults, and a reduced SimpleUserData view of the same stream.
 */
package app.userdata

import events.UserDataEvent
import account.OpenIdUserInfo
import app.clientconfig.ClientConfigLoader
import app.clientconfig.DcmRepositories
import app.cmp.cache.CmpCache
import kotlinx.serialization.json.JsonObject as RawJson
import app.logging.Logger
import app.login3.ApplicationClientSam
import app.login3.LoginEvent
import app.monitoring.context.SystemMonitoringParameter
import app.playbackhistory.PlaybackHistoryRepository
import app.recordings.CacheRepository
import app.recordings.LiveTvService
import app.reporting.Reporter
import app.rx.extensions.logEvents
import app.rx.extensions.startWithTimeout
import app.tracking.NoOpTracker
import app.tracking.Tracker
import app.tuple.Tuple1
import cts.model.ConsumerAccountSettings
import de.meldalio.tv.configuration.model.dcm.SoftwareTestData
import de.meldalio.tv.sam3.common.UserLoginStateType
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Holds no instance state; all behaviour lives in the companion, which the TAG extension also
 * targets.
 */
class UserDataRepository {

    companion object {

        /**
         * The 2.5-second delay passed to every startWithTimeout call below.
         */
        private val retryDelay = 2.5.toDuration(DurationUnit.SECONDS)

        /**
         * Each call returns a new anonymous LiveTvService that has only the interface's default
         * members.
         */
        fun createSource(): LiveTvService
            = object : LiveTvService {}

        /** The DET discovery client (GraphQL) the partner lanes load their rows from. */
        fun discoveryClient(): graphql.GraphQlClient = graphql.GraphQlClient.client

        /**
         * service() delegates here, so each call to either yields a new instance.
         */
        fun createCounter(): CmpCache
            = object : CmpCache {}

        /** The consent (CMP) cache client, as the CMP demo asks for it. */
        fun service(): CmpCache = createCounter()

        /**
         * Every Tracker call is delegated to NoOpTracker.
         */
        fun createTracker(): Tracker
            = object : Tracker by NoOpTracker {}

        fun createLogger(): Logger
            = object : Logger {}

        fun createReporter(): Reporter
            = object : Reporter {}

        fun createSink(): PlaybackHistoryRepository
                = object : PlaybackHistoryRepository {}

        /** The shared playback history (every repository feeds the one companion history). */
        val playbackHistoryRepository: PlaybackHistoryRepository get() = PlaybackHistoryRepository
        /**
         * Returns the same shared instance as the property, unlike createSink, which builds a
         * fresh object on each call.
         */
        fun getPlaybackHistory(): PlaybackHistoryRepository = playbackHistoryRepository

        /**
         * Maps every UserData to its reduced form and drops consecutive equal results, so changes
         * only in fields this view leaves out, such as software-test data, emit nothing.
         */
        fun getSimpleUserData(monitoringParams: SystemMonitoringParameter): Observable<SimpleUserData> =
            getUserData(monitoringParams).map {
                SimpleUserData(
                    loginState = it.loginState,
                    anid = it.userInfo?.anid,
                    subscriberType = it.accountSettings?.subscriberType,
                    rawJson = it.userInfo?.rawJson
                )
            }
                .distinctUntilChanged()
                .logEvents(TAG, "getSimpleUserData")

        /**
         * Only login events with an account pass. Two consecutive events count as equal when both
         * or neither are init/logged-out, so a move from one active state to another is dropped,
         * while logged-out to active passes. A LoggedOut event is the login stream's fallback.
         * switchMap drops the previous combination on each new login state. combineLatest emits
         * only once all three sources have a value, hence each source's Tuple1(null) fallback.
         * Tuple1 lets null values travel through RxJava, which rejects null items.
         */
        fun getUserData(monitoringParams: SystemMonitoringParameter): Observable<UserData> =
            ApplicationClientSam.loginStates()
                .filter { it.account != null }
                .distinctUntilChanged { _old,_new -> _old.state.isInitOrLoggedOut == _new.state.isInitOrLoggedOut }
                .startWithTimeout(TAG, LoginEvent(UserLoginStateType.LoggedOut), retryDelay)
                .switchMap {  loginState ->

                    when {
                        // Only active logins load the user payload
                        loginState.state.isActive -> Observables.combineLatest(
                            ApplicationClientSam.userInfo(monitoringParams).map { it.data }
                                .startWithTimeout(TAG, Tuple1(null), retryDelay),
                            CacheRepository.accountSettings(monitoringParams).map { Tuple1<ConsumerAccountSettings?>(it) }
                                .startWithTimeout(TAG, Tuple1(null), retryDelay),
                            ClientConfigLoader.load(DcmRepositories.softwareTestData(),monitoringParams).map { Tuple1<SoftwareTestData?>(it) }
                                .startWithTimeout(TAG, Tuple1(null), retryDelay)
                        ).map { (userInfoTuple, accountSettingsTuple, softwareTestDataTuple) ->
                            val (userInfo) = userInfoTuple
                            // Destructuring each Tuple1 unwraps its possibly null value.
                            val (accountSettings) = accountSettingsTuple
                            val (softwareTestData) = softwareTestDataTuple
                            UserData(
                                loginState,
                                userInfo,
                                accountSettings,
                                softwareTestData
                            )
                        }
                        else -> Observable.just(
                            UserData(loginState, null, null, null)
                        )
                    }
                }
                .distinctUntilChanged()
                .logEvents(TAG, "getUserData")

        /** The user data's changes as events (each new state is an update). */
        fun observeEvents(monitoringParams: SystemMonitoringParameter = SystemMonitoringParameter()): Observable<UserDataEvent> =
            getUserData(monitoringParams).map { UserDataEvent.Updated(it) }

    }



    /**
     * One snapshot per login state. The three payload fields are null when the login isn't active
     * or a source has only its fallback. Data-class equality drives the final
     * distinctUntilChanged.
     */
    data class UserData(
        val loginState: LoginEvent,
        val userInfo: OpenIdUserInfo?,
        val accountSettings: ConsumerAccountSettings?,
        val softwareTestData: SoftwareTestData?
    )

    /**
     * Subset of UserData: anid and rawJson come from the user info and subscriberType from the
     * account settings, each null when its source is null.
     */
    data class SimpleUserData(
        val loginState: LoginEvent,
        val anid: String?,
        val subscriberType: String?,
        val rawJson: RawJson?
    )

}
