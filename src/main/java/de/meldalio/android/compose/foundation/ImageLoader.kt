/*
 * ImageLoader caches image loads keyed by the string form of the URL set. load returns an entry
 * only once it has finished, and loadSuspend fetches the entry when it is missing. On a miss, the
 * image and the optional color are requested concurrently and combined into a LoadedImage.
 * withMetaInfo then wraps that result with the request time, the status code and an expiry date. A
 * memory-pressure subscription, started at construction, empties the whole cache.
 */
package de.meldalio.android.compose.foundation

import androidx.compose.ui.graphics.Color
import de.meldalio.android.compose.runtime.TrimMemoryType
import de.meldalio.caching.CacheHashMap
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.net.http.client.RestClient
import dnscache.RestClientOptions
import dnscache.RestResponse
import app.lane.ImageLoaderUrls
import app.lane.ImageLoader as ImageProvider
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import app.compose.runtime.MemoryEvents
import meta.info.cache.MetaInfoServiceData
import meta.info.cache.ServiceResult
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration.Companion.seconds
import java.net.URI
import java.util.Date
import java.util.concurrent.TimeUnit

internal class ImageLoader(
    private val cacheImage: CacheHashMap<String, LoadedImage>,
    private val imageCacheDuration: (LoadedImage) -> Long
) : ImageProvider {

    /**
     * An event passes the filter when its level is at least Background's level, or when its type
     * is RunningLow or RunningCritical.
     */
    init {
        // Drop all cached images as soon as the system reports memory pressure.
        MemoryEvents.getFlow()
            .filter { event ->
                event.level >= TrimMemoryType.Background.level ||
                        listOf(TrimMemoryType.RunningLow, TrimMemoryType.RunningCritical)
                            .contains(event.type)
            }
            .doOnNext { cacheImage.clear() }
            .subscribe()
    }

    /**
     * This lookup never waits: it returns null both when there is no entry and when the entry's
     * fetch is still running.
     */
    override fun load(imageUrls: ImageLoaderUrls): LoadedImage? =
        cacheImage.getValueAsync(imageUrls.toString())?.let { promise ->
            if (promise.isCompleted) promise.getCompleted().data else null
        }

    /**
     * The cached deferred is awaited and its data asserted non-null, because withMetaInfo throws
     * ImageError rather than produce a null response.
     */
    override suspend fun loadSuspend(
        imageUrls: ImageLoaderUrls
    ): LoadedImage =
        cacheImage.getOrSetValueAsync(imageUrls.toString()) {
            withContext(coroutineContext) {
                withMetaInfo {
                    // Both async requests start before either is awaited, so the image and color
                    // fetches overlap.
                    val data = async { fetchImageResponse(imageUrls.imageUrl) }
                    val color = imageUrls.colorUrl?.let { colorUrl ->
                        async { loadColor(colorUrl) }
                    }
                    // The color is awaited only after the image response arrives; a null colorUrl
                    // leaves the color null.
                    data.await().let { restResponse ->
                        val loadedColor = color?.await()
                        MetaInfoSourceData(
                            restResponse.statusCode,
                            response = { LoadedImage.create(restResponse, loadedColor) },
                            expires = { image -> imageCacheDuration(image) }
                        )
                    }
                }
            }
        }.await().data!!

    @Serializable
    private data class ColorResponse(
        val hex: String,
        val red: String,
        val green: String,
        val blue: String
    )

    private data class MetaInfoSourceData<T>(
        val statusCode: HttpStatusCodes,
        val response: () -> T?,
        val expires: ((T) -> Long)?
    )

    companion object {

        /**
         * These options are shared by the image and color requests: 10-second connect and read
         * timeouts, with pooling on.
         */
        private val requestOptions = RestClientOptions(
            connectTimeout = 10.seconds,
            readTimeout = 10.seconds,
            usePooling = true
        )

        private suspend fun loadColor(colorUrl: String): Color {
            // Any exception from the request becomes a NotFound response, so a failed request
            // yields black, just as a non-OK status or an empty body does.
            return try {
                RestClient.execute(URI(colorUrl), options = requestOptions)
            } catch (e: Throwable) {
                RestResponse(HttpStatusCodes.NotFound, requestUri = URI(colorUrl))
            }.let { restResponse ->
                if (restResponse.statusCode == HttpStatusCodes.OK) {
                    restResponse.responseText?.let { responseText ->
                        val color = json.decodeFromString<ColorResponse>(responseText)
                        // The channels are parsed from decimal strings and hex is ignored, so red
                        // "255", green "128" and blue "0" give Color(255, 128, 0).
                        Color(color.red.toInt(), color.green.toInt(), color.blue.toInt())
                    } ?: Color(0, 0, 0)
                } else {
                    Color(0, 0, 0)
                }
            }
        }

        private suspend fun fetchImageResponse(imageUrl: String) =
            RestClient.execute(URI(imageUrl), options = requestOptions)

        /**
         * Expiry is given in seconds and added to the request time: a requestTime of 1,000,000 ms
         * with expires 60 gives Date(1,060,000). A null expires function leaves the expiry null.
         */
        private suspend fun <T> withMetaInfo(
            cb: suspend () -> MetaInfoSourceData<T>
        ): ServiceResult<T> {
            // The time is captured before cb runs, so expiry counts from when the request began.
            val requestTime = Date()
            val data = cb()
            return data.response()?.let { response ->
                ServiceResult(
                    data = response,
                    serviceData = MetaInfoServiceData(
                        requestTime = requestTime,
                        statusCode = data.statusCode,
                        expires = data.expires?.invoke(response)?.let { expires ->
                            Date(requestTime.time + TimeUnit.SECONDS.toMillis(expires))
                        }
                    )
                )
            } ?: throw ImageError()
        }

        /**
         * ignoreUnknownKeys lets a color response carry fields beyond the four declared in
         * ColorResponse.
         */
        private val json = Json {
            ignoreUnknownKeys = true
        }
    }
}
