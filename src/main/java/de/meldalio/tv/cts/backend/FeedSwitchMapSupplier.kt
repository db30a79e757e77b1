/*
 * Produces the channel schedule feed. It fetches the schedule continuation, maps the response,
 * then filters its programs by the params, with each step chained through switchMap.
 */
package de.meldalio.tv.cts.backend

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.rxjava.fromSuspend
import feeds.ChannelScheduleFeedResponse
import feeds.ChannelScheduleParams
import meta.info.cache.ServiceResult

class FeedSwitchMapSupplier(
    private val session: SyncSession,
    private val params: ChannelScheduleParams,
    private val monitoring: SystemMonitoringParameter,
) : () -> Observable<ServiceResult<ChannelScheduleFeedResponse>>
{
    override fun invoke(): Observable<ServiceResult<ChannelScheduleFeedResponse>> =
        Observables.fromSuspend {
            // With switchMap, a new emission from an earlier step drops the stream built from its
            // previous value and starts a new one.
            ServiceClientCacheCTS.channelScheduleContinuation(session, params, monitoring)
        }
            .switchMap(ServiceClientCacheCTS.FeedResponseMapper(monitoring, session))
            .switchMap(ServiceClientCacheCTS.ProgramFeedFilter(params, monitoring))


}
