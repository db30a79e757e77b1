/*
 * Builds a search request from a URL template containing {query}, adding the hideUnrated flag and
 * an optional sort parameter. It sends the request as a plain load when there are no extras, or as
 * an entity search through the cache client when extras are present.
 */
package de.meldalio.tv.vod.frontend

import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.tv.vod.backend.ServiceClientCacheVod
import de.meldalio.tv.vod.backend.ServiceClientContextVod
import de.meldalio.tv.vod.backend.ServiceClientVod
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import meta.info.cache.ServiceResult
import tvhs.model.EntitySearchParams
import vod.output.ResourceBaseResponse
import java.net.URLEncoder

/**
 * Performs the search request.
 */
internal class SearchRequestMapper(
    private val sortId: Int?,
    private val query: String,
    private val extras: String?,
    private val hideUnrated: Boolean,
    private val monitoringParameter: SystemMonitoringParameter,
) : Function<String, ObservableSource<out ServiceResult<ResourceBaseResponse>>> {
    override fun apply(t: String): ObservableSource<out ServiceResult<ResourceBaseResponse>> {
        // Only the first pair from sortParams is used, formatted as &name=value; when there are no
        // pairs the suffix is empty.
        val sortParam = ApplicationClientVod.sortParams(sortId).firstOrNull()?.let { "&${it.first}=${it.second}" } ?: ""
        val trimmedQuery = query.trim()
        // URLEncoder form-encodes spaces as + and literal plus signs as %2B, so replacing +
        // afterwards turns only spaces into %20. For example, "  star wars " is trimmed and
        // becomes star%20wars.
        val encodedQuery = URLEncoder.encode(trimmedQuery, Charsets.UTF_8.name()).replace("+", "%20")
        val url = t.replace("{query}", encodedQuery)
        // This branch always joins with &, so the template must already hold a query string; the
        // monitoring parameter is tagged Search.
        return if (extras.isNullOrBlank()) {
            ApplicationClientVod.loadUrl(
                url = "$url&\$hideUnrated=$hideUnrated$sortParam",
                monitoringParameter = monitoringParameter.withCodeID(ServiceClientVod.CodeIDs.Search)
            )
        } else {
            // Here the separator is & or ? depending on whether the URL already has a ?. The
            // trimmed query, not encoded, and the extras travel separately in EntitySearchParams.
            // The monitoring parameter is passed without a code ID.
            ServiceClientCacheVod.getResource(
                context = ServiceClientContextVod.instance,
                params = EntitySearchParams(
                    url = "$url${if (url.contains('?')) "&" else "?"}\$hideUnrated=$hideUnrated$sortParam",
                    query = trimmedQuery,
                    extras = extras),
                monitoringParams = monitoringParameter
            )
        }
    }
}
