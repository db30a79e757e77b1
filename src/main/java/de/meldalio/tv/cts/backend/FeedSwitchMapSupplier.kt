package de.meldalio.tv.cts.backend

import Gc.g_2
import Uc.b_2
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.rxjava.fromSuspend
import feeds.ChannelScheduleFeedResponse
import feeds.ChannelScheduleParams
import meta.info.cache.ServiceResult

class FeedSwitchMapSupplier(
    private val session: SyncSession,
    private val params: ChannelScheduleParams,
    private val monitoring: SystemMonitoringParameter,
) : () -> g_2<ServiceResult<ChannelScheduleFeedResponse>>
{
    /**
     * Each call builds a new chain around the channelSchedule request. FeedResponseMapper is
     * applied before ProgramFeedFilter.
     */
    override fun invoke() =
        b_2.fromSuspend() {
            session.serviceClient.channelSchedule(params, monitoring)
        }
            .c1(FeedResponseMapper(monitoring, session))
            .c1(ProgramFeedFilter(params, monitoring))


}
