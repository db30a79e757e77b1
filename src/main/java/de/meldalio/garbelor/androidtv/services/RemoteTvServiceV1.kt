/*
 * Exposes a bound Android service whose binder answers three calls from other apps: it streams
 * monitoring events as JSON to registered callbacks, returns a one-shot JSON snapshot of device,
 * account and event-log state, and fetches an access token. Every binder call runs its body
 * through the companion's securityConfig. Events take one path: onCreate subscribes to the
 * monitoring stream and pushes each encoded event into voiceContextSubject, and each callback
 * reads from that subject until onUnbind fires unbindSubject. The two query calls block the binder
 * thread until the application has initialized, then stop waiting after a timeout.
 */
package de.meldalio.garbelor.androidtv.services

import android.app.Service
import android.content.Intent
import android.content.pm.Signature
import android.os.DeadObjectException
import android.os.IBinder
import android.util.Log
import appconfig.AppConfiguration
import auth.accessToken
import authclient.AuthClient
import consent.consentStates
import consent.tcString
import de.meldalio.android.context.AppPackages
import de.meldalio.android.security.SelfCertificateSecurityItem
import de.meldalio.android.security.SignatureHashSecurityItem
import de.meldalio.android.security.SignatureSecurityItem
import de.meldalio.app.tv.extensions.actionMapper.ActionMapper
import de.meldalio.garbelor.androidtv.MainApplication
import de.meldalio.net.http.client.RestClient
import de.meldalio.net.messaging.messages.IntentPayloadType
import de.meldalio.rxjava.zip
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.appEntries
import de.meldalio.systemmonitoring.eventLog
import de.meldalio.systemmonitoring.lastSapEvents
import de.meldalio.systemmonitoring.sessionId
import de.meldalio.systemmonitoring.timestamp
import de.meldalio.systemmonitoring.loginEntries
import de.meldalio.systemmonitoring.logoutEntries
import de.meldalio.systemmonitoring.navigationEntries
import de.meldalio.systemmonitoring.playerInformation
import de.meldalio.systemmonitoring.reportAndResume
import de.meldalio.systemmonitoring.reportAndSuppress
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import device.DeviceInfo
import eventbridge.toEventObservable
import events.eventSerializersModule
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import de.meldalio.rxjava.Observables
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import app.model.FeedbackResponse
import app.model.EpgInformation as TimeSpan
import app.model.TokenRequest
import app.model.TokenResponse
import app.model.VoiceContext
import app.model.VoiceContextRequest
import app.model.VoiceContextResponse
import app.monitoring.context.SystemMonitoringParameter
import remote.FeedbackCallback
import app.rx.extensions.awaitFirst
import app.rx.extensions.logOnEvents
import rxutils.logOnIO
import app.security.SecurityGuard
import app.codeid.CodeID
import time.EventLogPeriod
import userprofile.ProfileRepository
import usersettings.userSettings

/**
 * onCreate must run before any feedback can arrive, because its subscription is the only producer
 * for voiceContextSubject.
 */
class RemoteTvServiceV1 : Service() {
    /**
     * Holds the single monitoring subscription made in onCreate. onDestroy disposes and clears it,
     * so no events reach voiceContextSubject after that.
     */
    private var disposable: Disposable? = null
    /**
     * This one Json instance encodes both the pushed events and the voice context snapshot, so
     * both outputs share these settings.
     */
    private val json = Json {
        // Unknown keys are skipped rather than raising an error, which matters only when decoding.
        ignoreUnknownKeys = true
        // Registers the event serializers that are used when events and the context are encoded.
        serializersModule = eventSerializersModule()
        // The backslash escapes Kotlin string templating, so the discriminator key is the literal
        // text $type, which names the subtype in polymorphic objects.
        classDiscriminator = "\$type"
    }
    /**
     * A PublishSubject replays nothing. A callback registered after an event was pushed never
     * receives that event, and events pushed while no callback is subscribed are lost.
     */
    private val voiceContextSubject: PublishSubject<String> =
        PublishSubject.create()
    /**
     * Emits once per onUnbind, and every feedback subscription alive at that moment ends, no
     * matter which client unbound.
     */
    private val unbindSubject: PublishSubject<Unit> = PublishSubject.create()

    /**
     * onBind returns this same object to all clients, so the callbacks of every client share the
     * two subjects.
     */
    private val binder = object : RemoteTvServiceContract.Stub() {
        // Returns at once, because the subscription is started later on the main dispatcher. A
        // null callback still subscribes, but the safe call means it forwards nothing.
        override fun registerFeedbackCallback(result: FeedbackCallback?) {
            securityConfig.runForService(this@RemoteTvServiceV1) {
                CoroutineScope(Dispatchers.Main).launch {
                    // The order of the chain matters. A DeadObjectException, raised when the
                    // callback's process has died, completes the stream quietly. Any other error
                    // goes to reportAndSuppress with code 2. takeUntil comes last so that an
                    // unbind ends the whole chain.
                    voiceContextSubject
                        .doOnNext { result?.onFeedback(FeedbackResponse(it)) }
                        .onErrorComplete { it is DeadObjectException }
                        .reportAndSuppress(
                            classID,
                            CodeID(2, "registerFeedbackCallback")
                        )
                        // the subscription ends when the client unbinds
                        .takeUntil(unbindSubject)
                        .subscribe()
                }
            }
        }

        // Returns the snapshot JSON, or an empty string on any failure: an error while waiting for
        // initialization, a timeout, or an error inside retrieveVoiceContext.
        override fun getVoiceContext(request: VoiceContextRequest?): VoiceContextResponse =
            securityConfig.runForService(this@RemoteTvServiceV1) {
                // runBlocking holds the binder thread until a result exists, so the caller's call
                // blocks for the same time.
                runBlocking {
                    // Catching Throwable also catches the TimeoutCancellationException from
                    // withTimeout. A timeout therefore becomes an empty response and does not
                    // propagate to the client.
                    try {
                        (application as MainApplication).awaitInitialized()
                        // 10 * 1000 = 10000 ms. The limit covers only retrieveVoiceContext, not
                        // awaitInitialized above it, so the total wait can exceed ten seconds.
                        withTimeout(10 * 1000) {
                            VoiceContextResponse(retrieveVoiceContext())
                        }
                    } catch (e: Throwable) {
                        // An empty string is the only failure signal, so the caller cannot tell a
                        // timeout from an error.
                        VoiceContextResponse("")
                    }
                }
            }

        // Yields TokenResponse(null) both when the request is null and when the fetch fails or
        // times out, so a null token does not say which of these happened.
        override fun getToken(request: TokenRequest?): TokenResponse = securityConfig.runForService(this@RemoteTvServiceV1) {
            runBlocking {
                try {
                    (application as MainApplication).awaitInitialized()
                    withTimeout(10 * 1000) {
                        // With a null request the let block is skipped and authData stays null.
                        val authData = request?.let {
                            // Fetches auth data using the request's two fields and waits for the
                            // first emission. It then passes that emission's data to accessToken,
                            // with reportAndResume attached under code 1.
                            accessToken(
                                AuthClient.fetchAuthData(it.xTelekomAzp, it.scope, SystemMonitoringParameter())
                                    .reportAndResume(classID, CodeID(1, "getToken"))
                                    .awaitFirst()
                                    .data
                            )
                        }
                        TokenResponse(authData)
                    }
                } catch (e: Throwable) {
                    // Reached by any error and by the 10000 ms timeout, just as in
                    // getVoiceContext.
                    TokenResponse(null)
                }
            }
        }
    }

    /**
     * Ignores the intent, so every client receives the same binder.
     */
    override fun onBind(intent: Intent): IBinder {
        Log.d(TAG, "onBind")
        return binder
    }

    /**
     * Subscribes before calling super.onCreate. Each event for TAG is encoded with json and pushed
     * into voiceContextSubject, and errors are reported under code 3.
     */
    override fun onCreate() {
        Log.d(TAG, "onCreate")
        disposable = SystemMonitoringEvents.eventsFor(TAG)
            .toEventObservable()
            .doOnNext { voiceContextSubject.onNext(json.encodeToString(it)) }
            .reportAndResume(classID, CodeID(3, "onCreate"))
            .logOnEvents(TAG)
            .subscribe()

        super.onCreate()
    }

    override fun onDestroy() {
        Log.d(TAG, "onDestroy")
        // Stops the feed into voiceContextSubject. unbindSubject is not fired here, so feedback
        // subscriptions end only through onUnbind.
        disposable?.dispose()
        disposable = null

        super.onDestroy()
    }

    override fun onUnbind(intent: Intent?): Boolean {
        Log.d(TAG, "onUnbind")
        // Triggers takeUntil for every callback registered so far, across all clients.
        unbindSubject.onNext(Unit)
        return super.onUnbind(intent)
    }

    /* collects the current device, account and event log state as JSON */
    private suspend fun retrieveVoiceContext(): String {
        // This one parameter instance is shared by the tiles, profile and settings requests.
        val systemMonitoringParameter = SystemMonitoringParameter()
        // zip waits until each of its thirteen sources has emitted, then combines their first
        // items, and awaitFirst takes only that first combination. Profile and settings are
        // limited with take(1). The tiles list is the primary tiles followed by the secondary
        // tiles.
        val voiceContext = Observables.zip(
            Observable.just(DeviceInfo.current()),
            Observable.just(AppConfiguration.instance().environment),
            Observable.just(IntentPayloadType.entries),
            // Current tiles
            ApplicationClientVod.currentTiles(parameter = systemMonitoringParameter)
                .map { it.primary.tiles + it.secondary.tiles },
            SystemMonitoringEvents.eventLog().appEntries(),
            Observable.just(
                TimeSpan(
                    EventLogPeriod.from().timeInMillis,
                    EventLogPeriod.until().timeInMillis
                )
            ),
            SystemMonitoringEvents.eventLog().loginEntries(),
            SystemMonitoringEvents.eventLog().logoutEntries(),
            SystemMonitoringEvents.eventLog().navigationEntries(),
            SystemMonitoringEvents.lastSapEvents(),
            // Profile
            ProfileRepository.profile(systemMonitoringParameter)
                .take(1),
            // Settings
            userSettings(
                ProfileRepository.settingsSource(),
                systemMonitoringParameter
            )
                .take(1),
            SystemMonitoringEvents.eventLog().playerInformation()
        )
            .map { (deviceInfo, environment, payloadTypes, tiles, appEntries, timeSpan, loginEntries, logoutEntries,
                       navigationEntries, sapEvents, profile, settings, playerInformation) ->
                val lastLogin = loginEntries.firstOrNull()
                // Only the first entry of each list is compared. Login 200 and logout 100 give
                // true, and login 100 and logout 200 give false. A login with no logout gives
                // true, no login gives false, and equal timestamps give false.
                val lastLogout = logoutEntries.firstOrNull()
                // logged in when the latest login is newer than the latest logout
                val isLoggedIn = lastLogin != null && lastLogout == null ||
                    lastLogin != null && lastLogout != null && lastLogin.timestamp > lastLogout.timestamp
                // In the extra map, a consent becomes "Send" only when its value is true; false or
                // null becomes "DoNotSend". toMap keeps the last value for a repeated key, so a
                // consent name equal to one of the fixed keys would replace that key's value.
                VoiceContext.create(
                    payloadTypes.toTypedArray(),
                    tiles,
                    appEntries.firstOrNull(),
                    timeSpan,
                    navigationEntries.firstOrNull(),
                    sapEvents,
                    environment,
                    isLoggedIn,
                    ActionMapper.supportedActions(),
                    listOf(
                        "SubscriberId" to profile.subscriberId,
                        "SubscriberType" to profile.subscriberType,
                        "TCStringMTVConsents" to settings.data.tcString,
                        "PhysicalDeviceId" to deviceInfo.physicalDeviceId,
                        "ClientType" to deviceInfo.clientType,
                        "DeviceUserAgent" to RestClient.userAgent,
                        "DTSessionId" to SystemMonitoringEvents.sessionId(),
                        *consentStates(settings.data)
                            .map { it.first to if (it.second == true) "Send" else "DoNotSend" }
                            .toTypedArray()
                    ).toMap(),
                    playerInformation.firstOrNull()
                )
            }
            .reportAndResume(classID, CodeID(4, "retrieveVoiceContext"))
            .logOnIO(TAG)
            .awaitFirst()
        // Encoded with the same json as the events, so polymorphic parts carry the $type key.
        return json.encodeToString(voiceContext)
    }

    /**
     * The companion holds securityConfig, so one instance is shared by every service instance.
     */
    companion object {
        /**
         * Combines one SelfCertificateSecurityItem with entries that pair a package name with
         * either a digest string plus the algorithm name "SHA1", or a full Signature object. The
         * Companion package is listed twice, with two different digests, and several packages
         * share one digest. How runForService applies these entries is defined in SecurityGuard.
         */
        private val securityConfig = SecurityGuard(
            SelfCertificateSecurityItem(),
            SignatureHashSecurityItem(
                AppPackages.MoreTv.packageName,
                "17:14:69:0d:18:0c:42:33:83:02:d8:dd:d4:7d:3e:c7:a1:ab:1e:58",
                "SHA1"
            ),
            SignatureHashSecurityItem(
                AppPackages.MoreTvDev.packageName,
                "39:c1:84:e0:36:9a:c9:a0:17:43:40:b2:fe:b3:5d:b5:94:78:2d:8f",
                "SHA1"
            ),
            SignatureHashSecurityItem(
                AppPackages.MoreTvDebug.packageName,
                "cb:8c:dc:bf:06:bd:a8:73:22:e3:ea:67:9a:19:0c:ca:36:ba:bd:2e",
                "SHA1"
            ),
            SignatureSecurityItem(
                AppPackages.MvaDebug.packageName,
                // spotless:off
                Signature("3082038f30820277a003020102020429a47bc0300d06092a864886f70d01010b05003078310b3009060355040613024445310f300d0603550408130648657373656e31123010060355040713094461726d7374616474311c301a060355040a131344657574736368652054656c656b6f6d204147310d300b060355040b130449487562311730150603550403130e4d5456205465616d20546974616e301e170d3231313231343136303632345a170d3436313230383136303632345a3078310b3009060355040613024445310f300d0603550408130648657373656e31123010060355040713094461726d7374616474311c301a060355040a131344657574736368652054656c656b6f6d204147310d300b060355040b130449487562311730150603550403130e4d5456205465616d20546974616e30820122300d06092a864886f70d01010105000382010f003082010a02820101009a301f82bf2da28fe9141eabcb6bbe6800666a095360bf61ee0562ab891fc23c63ed3ff429d08425f9d3364977244b3933a2240cb605b99b4084cabaaf0371c825fb65b8fda00a77de9b21eff4fc45752fcab1b80be40769642e1468c9ddfabaccd0eec6f32151e2169ea676a17afbdaf16e760e317e543b5ebfdf1b8110203c609cac8e7320f19f00bfabfff7ef6517b466472285dd7adfc67fc07a48f23482c0480450469fa75bc33e78a7c3a7ccb3a4587db8a800a24885b9b29401ace150f767a8726a66d2b1b6f086305a8f0ae90f80d1fc2d9d2b8ba48f534fcc587282b561e1450271a8f91700d067c35f1833775109d609272c182f49308a4f7edae90203010001a321301f301d0603551d0e04160414f9fd7fd87174338473eb4243a548ef97f4319abb300d06092a864886f70d01010b0500038201010017a938bed2a98b5c929184ea42b7f4f4f76cda8757341101dfc5c5f02e981eab7b3d9cbc5c569f38aee81104f326b81166f6ce95d137a74bf305c989603b8836f46ec8ccdc0ef4af3c5cd0193a28327e657461148610a0a06ec75079e3a9f863a16a13c5ae00c3cfec0ca71927a8e4d404b1e1a306824090424a969e7b5a22bbb0a1c0ab6fb97d0948aa6495e77828001df6ce9542430f300f93be4322f32529eed95ae97329e268d0ce988a85e637027339f6d8708d7ca83b5dde5edd729c17d01e19fdb37fe941f9a6dcea46a61c472405f2acb9ac43bda1214c4cedf212e640e68abfd9dd48669b5f33ddafc04adb4a83f828a364c0bc39b49602a084bf67")
                // spotless:on
            ),
            SignatureHashSecurityItem(
                AppPackages.Mva.packageName,
                "28:56:68:d8:46:db:06:57:85:86:18:fd:3b:44:4a:ae:b2:10:ec:13",
                "SHA1"
            ),
            SignatureHashSecurityItem(
                AppPackages.Companion.packageName,
                "F4:37:32:88:0A:A9:5D:6B:C0:A4:07:D0:4E:01:A2:29:EB:20:0F:DF",
                "SHA1"
            ),
            SignatureHashSecurityItem(
                AppPackages.CompanionDebug.packageName,
                "F4:37:32:88:0A:A9:5D:6B:C0:A4:07:D0:4E:01:A2:29:EB:20:0F:DF",
                "SHA1"
            ),
            SignatureHashSecurityItem(
                AppPackages.Companion.packageName,
                "28:56:68:D8:46:DB:06:57:85:86:18:FD:3B:44:4A:AE:B2:10:EC:13",
                "SHA1"
            ),
            SignatureHashSecurityItem(
                AppPackages.GarbeLorSidePanel.packageName,
                "28:56:68:D8:46:DB:06:57:85:86:18:FD:3B:44:4A:AE:B2:10:EC:13",
                "SHA1"
            ),
            SignatureHashSecurityItem(
                AppPackages.GarbeLorSidePanelDebug.packageName,
                "e8:9f:35:0e:9c:aa:4d:16:52:83:97:bc:7c:d9:63:62:9f:b5:4a:f9",
                "SHA1"
            ),
            SignatureHashSecurityItem(
                AppPackages.MagentaZuhause.packageName,
                "0A:EA:2A:80:F7:72:EA:17:E1:FC:FA:22:5C:3D:D7:12:8C:18:1B:36",
                "SHA1"
            ),
            SignatureHashSecurityItem(
                AppPackages.MagentaZuhauseDebug.packageName,
                "55:13:42:BE:6F:B9:0B:27:29:8A:F7:20:DC:AA:9B:CC:0D:5E:41:77",
                "SHA1"
            ),
            SignatureHashSecurityItem(
                AppPackages.MagentaZuhauseDev.packageName,
                "55:13:42:BE:6F:B9:0B:27:29:8A:F7:20:DC:AA:9B:CC:0D:5E:41:77",
                "SHA1"
            ),
            SignatureHashSecurityItem(
                AppPackages.MagentaZuhauseStg.packageName,
                "55:13:42:BE:6F:B9:0B:27:29:8A:F7:20:DC:AA:9B:CC:0D:5E:41:77",
                "SHA1"
            ),
            SignatureHashSecurityItem(
                AppPackages.MagentaZuhausePrd.packageName,
                "55:13:42:BE:6F:B9:0B:27:29:8A:F7:20:DC:AA:9B:CC:0D:5E:41:77",
                "SHA1"
            ),
            // services test
            SignatureHashSecurityItem(
                AppPackages.ServicesTestApp.packageName,
                "a0:17:99:7e:42:2e:5b:bf:fa:51:fb:1e:14:5b:8d:d6:1a:ed:0e:e5",
                "SHA1"
            ),
        )
    }
}
