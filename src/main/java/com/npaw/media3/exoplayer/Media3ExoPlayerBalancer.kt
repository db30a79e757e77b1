/*
 * Supplies Media3 data source and media source factories whose HTTP calls run through an OkHttp
 * client taken from the balancer plugin when one is available. Without it, each request for a
 * client builds a copy of a fallback client with an interceptor that only logs the request and
 * passes it on unchanged. setCustomOkHttpClient routes a caller's client into either the plugin or
 * that fallback, and the header-taking factory layers one more interceptor on whichever client
 * results.
 */
package com.npaw.media3.exoplayer

import androidx.media3.datasource.DataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.npaw.balancer.NPAWBalancer
import com.npaw.balancer.utils.extensions.balancer
import com.npaw.shared.extensions.Log
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class Media3ExoPlayerBalancer (private val npawPlugin: NPAWBalancer?) {

    private var fallbackClient: OkHttpClient = OkHttpClient()
    private val fallbackInterceptor = Interceptor { chain ->
        val request: Request = chain.request()
        Log.balancer.debug("Cannot intercept $request with Balancer due to null reference")
        val response: Response = chain.proceed(request)
        response
    }

    private fun getHttpClient(): OkHttpClient {
        // A new fallback client is built on every call, so the error is logged each time a factory
        // is created without the plugin's client.
        return npawPlugin?.balancer?.client
            ?: fallbackClient.newBuilder().also {
                Log.balancer.error("Cannot intercept requests with Balancer due to null reference")
                it.addInterceptor(fallbackInterceptor)
            }.build()

    }

    fun getDataSourceFactory(): DataSource.Factory {
        val httpClient = getHttpClient()
        // The method reference serves as OkHttp's call factory, so each Media3 request becomes a
        // call on this client.
        return OkHttpDataSource.Factory(httpClient::newCall)
    }

    fun getMediaSourceFactory(): DefaultMediaSourceFactory {
        return DefaultMediaSourceFactory(this.getDataSourceFactory())
    }

    /**
     * In the fallback path only factories created afterwards use the new client, since
     * getHttpClient reads it when a factory is made; returns this instance for chaining.
     */
    fun setCustomOkHttpClient(okHttpClient: OkHttpClient): Media3ExoPlayerBalancer {
        if (npawPlugin == null) {
            fallbackClient = okHttpClient
        } else {
            npawPlugin.balancer.setCustomOkHttpClient(okHttpClient)
        }
        return this
    }

    /**
     * Creates a Factory for ExoPlayer with custom headers
     * @param headers A map of HTTP header names and values to be added to the data source.
     * @return A DataSource.Factory that can be used to create a media source with the specified headers.
     */
    fun getDataSourceFactory(headers: Map<String, String>?): DataSource.Factory {
        // Null or empty maps skip the extra interceptor and use the plain client.
        if (headers.isNullOrEmpty()) {
            return getDataSourceFactory()
        }
        val customClient = getHttpClient()
            .newBuilder()
            .addInterceptor { chain ->
                val originalRequest = chain.request()
                val newRequest = originalRequest.newBuilder().apply {
                    // addHeader appends, so a header already on the request ends up with both
                    // values rather than being replaced.
                    headers.forEach { (key, value) ->
                        addHeader(key, value)
                    }
                }.build()

                chain.proceed(newRequest)
            }
            .build()

        return OkHttpDataSource.Factory(customClient::newCall)
    }

}
