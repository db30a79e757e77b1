package de.meldalio.tv.cts.backend

import cts.model.ExtendedBookmarkIndex
import cts.model.UserToken
import account.resolveProfile
import app.clientconfig.DcmRepositories
import clientconfig.loadCtsConfiguration
import app.config3.CtsConfiguration
import de.meldalio.rxjava.fromSuspend
import feeds.CategoriesData
import feeds.CategoryFeedParams
import feeds.ChannelScheduleFeedResponse
import feeds.ChannelScheduleParams
import feeds.ProgramFeedParams
import feeds.groupByScheme
import feeds.sortTree
import kotlinx.coroutines.delay
import app.monitoring.context.SystemMonitoringParameter
import recording.RecordingAutoDelete
import recording.ScheduleRecordingParams
import meta.info.cache.MetaInfoVersion
import meta.info.cache.ServiceResult
import result.mapItem
import result.mergeMetaInfo
import java.time.Duration
import java.time.ZonedDateTime

class ServiceClientCacheCTS () {
    private class ScheduleRecordingFunction (private val session: SyncSession, private val params: ScheduleRecordingParams, private val monitor: SystemMonitoringParameter, private val autoDelete: RecordingAutoDelete) : (CtsConfiguration, ServiceResult<UserToken>) -> Gc.g_2<ServiceResult<Unit>> {
        override operator fun invoke (configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>): Gc.g_2<ServiceResult<Unit>> {
            return Uc.b_2.fromSuspend {
                var response = session.serviceClient.run {
                    submitRating(configuration, infrastructure, params, monitor)
                }
                if (autoDelete.isAutoDelete) {
                    return@fromSuspend response
                }
                // wait before sending the auto-delete update for the scheduled recording
                delay(shortDelay)
                session.serviceClient.run {
                    updateProfile(configuration, infrastructure, autoDelete, monitor)
                }
                // Only the first call's response is returned; the result of updateProfile is
                // dropped.
                return@fromSuspend response
            }
        }
    }
    /**
     * Supplies an empty ExtendedBookmarkIndex result without making any service call.
     */
    private object EmptyResponseSupplier : () -> Gc.g_2<ServiceResult<ExtendedBookmarkIndex>> {
        override operator fun invoke (): Gc.g_2<ServiceResult<ExtendedBookmarkIndex>> {
            return Gc.g_2.m0(ServiceResult(ExtendedBookmarkIndex.empty()))
        }
    }
    private object ConflictLogger : () -> Unit {
        override operator fun invoke () {
            // Each conflict invalidates with a fresh counter value and a fixed reason text.
            invalidate(MetaInfoVersion.factory.counter(), "conflict: scheduleRecordingWithAutoDelete")
        }
    }
    private class CategoriesSupplier (private val session: SyncSession, private val params: CategoryFeedParams?, private val monitor: SystemMonitoringParameter?) : () -> Gc.g_2<ServiceResult<CategoriesData>> {
        override operator fun invoke (): Gc.g_2<ServiceResult<CategoriesData>> {
            return Uc.b_2.fromSuspend {
                var response = session.serviceClient.run {
                    loadBanner(session, params, monitor)
                }
                // The tree is sorted before grouping, so groupByScheme gets the sorted tree;
                // mapItem changes only the data.
                mapItem(response) {
                    CategoriesData(groupByScheme(sortTree(it)))
                }
            }
        }
    }
    private class FeedResponseMapper (private val monitor: SystemMonitoringParameter?, private val session: SyncSession?) : Jc.k_2<ServiceResult<ChannelScheduleFeedResponse>, Gc.j_2<out ServiceResult<ChannelScheduleFeedResponse>>> {
        override fun apply (feedResponse: ServiceResult<ChannelScheduleFeedResponse>): Gc.j_2<out ServiceResult<ChannelScheduleFeedResponse>> {
            return Uc.b_2.a(
                    DcmRepositories.factory.repositoryFor(monitor),
                    getAccountSettings(session, monitor)
            ).o0 { (bootstrap, accountSettings) ->
                var info = mergeMetaInfo(listOf(feedResponse, bootstrap, accountSettings))
                var entries = feedResponse.data.entries.map {
                    it.copy(
                            listings = it.listings.map {
                                it.copy(
                                        program = it.program?.resolveProfile(accountSettings.data.subscriberType, bootstrap.data.baseSettings.accountPid)
                                )
                            }
                    )
                }
                ServiceResult(feedResponse.data.copy(entries = entries), info)
            }
        }
    }
    private class ProgramFeedFilter (private val params: ChannelScheduleParams, private val monitor: SystemMonitoringParameter?) : Jc.k_2<ServiceResult<ChannelScheduleFeedResponse>, Gc.j_2<out ServiceResult<ChannelScheduleFeedResponse>>> {
        override fun apply (feedResponse: ServiceResult<ChannelScheduleFeedResponse>): Gc.j_2<out ServiceResult<ChannelScheduleFeedResponse>> {
            // Example: at 12:00 the window runs from 10:00 today to 10:00 tomorrow, because
            // futureNow is 24 hours after the shifted now.
            var now = ZonedDateTime.now().toInstant().minus(Duration.ofHours(2))
            var futureNow = now.plus(Duration.ofHours(24))
            var startTime = params.startTime.toInstant()
            var endTime = params.endTime.toInstant()
            // only schedules overlapping the window from two hours ago to 22 hours ahead get their thumbnails completed
            var showProgramsGuids = if (startTime.compareTo(now) > 0 && startTime.compareTo(futureNow) < 0 || endTime.compareTo(now) > 0 && endTime.compareTo(futureNow) < 0 || startTime.compareTo(now) < 0 && endTime.compareTo(futureNow) > 0) {
                // Only programs with null or empty thumbnails are requested again; listings
                // without a program add no guid.
                feedResponse.data.entries.flatMap { it.listings }.filter { it.program?.thumbnails.isNullOrEmpty() }.mapNotNull { it.program?.guid }
            } else emptyList()
            // With no guids to fill, the configuration is never loaded and the feed response
            // passes through unchanged.
            return if (!showProgramsGuids.isNullOrEmpty()) DcmRepositories.factory.defaultRepository().loadCtsConfiguration(monitor).c1 { cfg: CtsConfiguration ->
                feedPrograms(SyncSession.holder.get(), ProgramFeedParams(feedUrl = cfg.feedUrls.programFeed, guids = showProgramsGuids, onlyThumbnails = true), monitor)
            }.o0 { programResponse ->
                if (programResponse.data.entries.isNotEmpty()) ServiceResult(
                        feedResponse.data.copy(entries = feedResponse.data.entries.map {
                            it.copy(listings = it.listings.map {
                                // A guid missing from the program response, or one without
                                // thumbnails, keeps the thumbnails it already had.
                                it.copy(program = it.program?.let { val e = it.copy(thumbnails = (programResponse.data.getEntryByGuid(it.guid)?.thumbnails ?: it.thumbnails)); e })
                            })
                        }),
                        mergeMetaInfo(listOf(feedResponse, programResponse))
                ) else feedResponse
            } else Gc.g_2.m0(feedResponse)
        }
    }
    companion object {
        private suspend fun channelScheduleContinuation (session: SyncSession, params: ChannelScheduleParams?, monitor: SystemMonitoringParameter?): ServiceResult<ChannelScheduleFeedResponse> {
            val response = session.serviceClient.loadLaneData(session, params, monitor)
            // The timestamp moves only after loadLaneData returns; if the call throws,
            // lastUpdateTime keeps its old value.
            lastUpdateTime = ZonedDateTime.now()
            return response
        }
    }
}
