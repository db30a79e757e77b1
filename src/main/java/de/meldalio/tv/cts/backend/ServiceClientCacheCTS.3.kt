package de.meldalio.tv.cts.backend

import app.config3.CtsBaseConfiguration
import app.config3.CtsConfiguration
import app.coroutines.launchOnBackground
import app.monitoring.context.SystemMonitoringParameter
import app.rx.extensions.logOnEvents
import app.rx.extensions.startWithTimeout
import cts.model.ConsumerAccountSettings
import cts.model.ExtendedBookmarkIndex
import cts.model.UserListItem
import cts.model.UserToken
import de.meldalio.rxjava.fromSuspend
import de.meldalio.tv.cts.common.CTSConflictError
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import meta.info.cache.ServiceResult
import meta.info.cache.mergeMetaInfoFrom
import meta.info.cache.timeTakenMs
import recording.GuidWrapper
import recording.SingleRecordingItem
import java.time.ZonedDateTime
import java.util.Optional
import java.util.concurrent.TimeUnit

class ServiceClientCacheCTS(
    private val monitoringParameter: SystemMonitoringParameter,
    private val service: ServiceClientCTS,
    userSessionObservable: Observable<Optional<UserToken>>,
    consumerAccountSettingsSessionObservable: Observable<ConsumerAccountSettings>,
    applicationClientVod: ApplicationClientVod
) {

    companion object {
        private val intervalSeconds = BuildConfig.executeTimeout

        /**
         * Shared by every instance, so a new recording list from any instance cancels the deletion
         * still pending for the previous one.
         */
        private var updateJob: Job? = null

        class AccountSettingsLoader(
            private val syncSession: SyncSession,
            private val monitoringParameter: SystemMonitoringParameter
        ) : Function2<CtsBaseConfiguration, ServiceResult<UserToken>,
                Observable<ServiceResult<ConsumerAccountSettings?>?>?> {
            override fun invoke(
                configuration: CtsBaseConfiguration,
                infrastructure: ServiceResult<UserToken>
            ): Observable<ServiceResult<ConsumerAccountSettings?>?> {
                // An empty token response yields placeholder settings without calling the service.
                return if (infrastructure.data.isEmptyResponse) {
                    Observable.just(ServiceResult(ConsumerAccountSettings("empty")))
                } else {
                    fromSuspend {
                        syncSession.serviceClient.loadRegions(configuration, infrastructure, monitoringParameter)
                    }
                }
            }
        }

        class ConflictErrorHandler<T>(private val onConflict: () -> Unit) : Consumer<Throwable> {
            override fun accept(t: Throwable) {
                handleError(t)
            }

            fun handleError(ex: Throwable) {
                // Only conflict errors trigger the callback; every other error is ignored here.
                if (ex is CTSConflictError) {
                    onConflict()
                }
            }
        }

        object LoggedOutFallback : () -> Observable<ServiceResult<ConsumerAccountSettings?>?> {

            override fun invoke(): Observable<ServiceResult<ConsumerAccountSettings?>?> {
                return Observable.just(ServiceResult(ConsumerAccountSettings("loggedOut")))
            }
        }

        class RecordingSourceSelector(
            private val recordingSource: Observable<ServiceResult<Pair<List<SingleRecordingItem>, Int>>>,
            private val monitoringParameter: SystemMonitoringParameter,
            private val syncSession: SyncSession
        ) : Function<CtsConfiguration, ObservableSource<out ServiceResult<Pair<List<SingleRecordingItem>, Int>>>> {
            override fun apply(config: CtsConfiguration): ObservableSource<out ServiceResult<Pair<List<SingleRecordingItem>, Int>>> {
                // With either toggle off, the list passes through unchanged and no background
                // deletion is scheduled.
                if (!config.featureToggles.isVodEnabled || !config.featureToggles.isRecordingListEnabled) {
                    return recordingSource
                }
                return selectRecordingSource(config)
                    .logOnEvents(getTag(ServiceClientCacheCTS), "getRecList#processPushVodData") { meta ->
                        val list = meta.data.first
                        "total: ${list.size}/${meta.data.second} with VoD: ${list.count { it.hasVod }} withVodExpDate: ${list.count { it.vodExpirationTime != null }} - ${meta.serviceData.timeTakenMs()}ms"
                    }
            }

            private fun selectRecordingSource(config: CtsConfiguration): Observable<ServiceResult<Pair<List<SingleRecordingItem>, Int>>> {
                // switchMap drops the VoD lookup for an older list when a newer one arrives.
                // take(1) pairs each list with a single metadata result, so later metadata updates
                // do not re-run the mapping.
                return recordingSource.switchMap { recordingList ->
                    ApplicationClientVod.loadVodMetadata(
                        recordingList.data.first.mapNotNull { it.program.id },
                        monitoringParameter
                    ).map {
                        Pair(it, recordingList)
                    }.take(1)
                }
                    .map { (vodMetadata, recordingList) ->
                        val vodById = vodMetadata.data.associateBy { it.content.contentInformation.id }
                        // A recording without a program id finds no details, so it gets hasVod
                        // false and no expiration time.
                        val data = recordingList.data.first.map { recording ->
                            val details = recording.program.id?.let { vodById[it] }
                            // Takes the partnerValidTo of the first partner that has one; partners
                            // without that field are skipped.
                            val vodExpirationTime =
                                details?.content?.contentInformation?.partners?.mapNotNull { it.partnerValidTo }
                                    ?.firstOrNull()
                            recording.copy(
                                vodExpirationTime = vodExpirationTime,
                                hasVod = !details?.content?.contentInformation?.partners.isNullOrEmpty()
                            )
                        }
                        // After a delay, delete forced recordings and recordings whose VoD is missing or expired
                        updateJob?.cancel()
                        // Cancelling first means only the latest list's deletion pass survives; a
                        // new list arriving within the 15-second delay replaces the pending pass.
                        updateJob = launchOnBackground {
                            delay(TimeUnit.SECONDS.toMillis(15))
                            val now = ZonedDateTime.now()
                            val deleteInProgress = data.mapNotNull {
                                // A recording with no VoD expiration time counts as not expired,
                                // so it is deleted only when it has no VoD at all.
                                val checkForVod =
                                    config.featureToggles.isRecordingEnabled && it.isRecording && (!it.hasVod || it.vodExpirationTime?.isBefore(
                                        now
                                    ) == true)
                                (if (checkForVod || it.forceDelete) GuidWrapper(it.listing.guid) else null)
                            }
                            // No batch call is made when nothing qualifies for deletion.
                            if (deleteInProgress.isNotEmpty()) {
                                updateBatch(
                                    syncSession,
                                    deleteInProgress,
                                    monitoringParameter,
                                    configure = false
                                )
                                    .logOnEvents(
                                        getTag(ServiceClientCacheCTS),
                                        "getRecList#deleteBG"
                                    ) {
                                        "deleted ${deleteInProgress.size} in ${it.serviceData.timeTakenMs()}ms"
                                    }
                                    .subscribe()
                            }
                        }
                        // The merged meta info uses the recording list's request time, not the VoD
                        // metadata's.
                        ServiceResult(
                            Pair(
                                data.filter {
                                    // Force-deleted items are hidden at once, although their
                                    // deletion only runs after the delay. Recordings queued for
                                    // missing or expired VoD stay in the list until the server
                                    // removes them.
                                    !it.isPendingDeletion && !it.forceDelete
                                },
                                recordingList.data.second
                            ),
                            mergeMetaInfoFrom(
                                listOf(vodMetadata, recordingList),
                                recordingList.serviceData.requestTime
                            )
                        )
                    }
            }
        }

        object BookmarksFetcher : (Observable<ServiceResult<ExtendedBookmarkIndex?>?>) -> Observable<ServiceResult<ExtendedBookmarkIndex?>?> {

            override fun invoke(
                cachedCallWithAuthentication: Observable<ServiceResult<ExtendedBookmarkIndex?>?>
            ): Observable<ServiceResult<ExtendedBookmarkIndex?>?> {
                // ExtendedBookmarkIndex.empty is the fallback value passed to startWithTimeout,
                // with intervalSeconds as the timeout.
                return cachedCallWithAuthentication.startWithTimeout(
                    getTag(ServiceClientCacheCTS) + "#getBookmarks",
                    ServiceResult(
                        ExtendedBookmarkIndex.empty
                    ),
                    intervalSeconds
                )
            }
        }


        class SortKeyComparator<T> :
            Comparator<UserListItem> {
            override fun compare(o1: UserListItem, o2: UserListItem): Int {
                // Sorts ascending by updated; compareValues orders null before any non-null value.
                return compareValues(o1.updated, o2.updated)
            }
        }
    }
}
