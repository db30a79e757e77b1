/*
 * Requests a refresh of the static MyMovie ids resource when invoked, using the URL in the meta
 * info of the infrastructure result it was built with.
 */
package de.meldalio.tv.vod.frontend

import de.meldalio.tv.vod.backend.ServiceClientCacheVod
import io.reactivex.rxjava3.functions.Consumer
import meta.info.cache.ServiceResult
import app.lanes.VoDInfrastructure

internal class MyMovieIdsUpdater(
    private val myMovieAvailable: Boolean,
    private val infrastructure: ServiceResult<VoDInfrastructure>
) : Consumer<Unit> {
    override fun accept(t: Unit) {
        // When the flag is false the call does nothing, and the emitted Unit itself is never used.
        if (myMovieAvailable) {
            ServiceClientCacheVod.updateStaticResource(
                reason = ServiceClientCacheVod.UpdateReason.StaticResourceMyMovieIds,
                url = infrastructure.metaInfo.url)
        }
    }
}
