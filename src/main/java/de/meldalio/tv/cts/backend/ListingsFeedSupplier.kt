/*
 * Supplies the listings timeline by calling the session's service client loadTimeline inside
 * fromSuspend. The params and monitoring parameter are fixed at construction, and each invocation
 * makes a new Observable.
 */
package de.meldalio.tv.cts.backend

import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.rxjava.fromSuspend
import feeds.ListingFeedParams
import feeds.ListingsFeedResponse
import io.reactivex.rxjava3.core.Observable
import de.meldalio.rxjava.Observables
import meta.info.cache.ServiceResult

internal class ListingsFeedSupplier(
        private val syncSession: SyncSession,
        private val listingFeedParams: ListingFeedParams,
        private val systemMonitoringParameter: SystemMonitoringParameter,
) : () -> Observable<ServiceResult<ListingsFeedResponse>> by {
    Observables.fromSuspend {
        syncSession.serviceClient.loadTimeline(syncSession, listingFeedParams, systemMonitoringParameter)
    }
}
