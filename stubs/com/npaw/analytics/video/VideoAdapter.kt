// Stand-in for the NPAW video analytics (com.npaw.analytics.video: VideoAdapter, its builder, the player adapter
// base and WillSendRequestListener): each request a player adapter fires goes to the will-send listeners and into
// the adapter's list of requests; nothing is sent.
package com.npaw.analytics.video

import com.npaw.core.options.AnalyticsOptions

fun interface WillSendRequestListener {
    fun willSendRequest(serviceName: String, videoAdapter: VideoAdapter, params: Map<String, *>)
}

/** What a player reports: start, pause, errors and the app's own events. */
open class PlayerAdapter {
    internal var video: VideoAdapter? = null

    fun fireStart() = send("start")

    fun firePause() = send("pause")

    fun fireEvent(eventName: String, dimensions: Map<String, String>, values: Map<String, Double>) =
        send("videoEvent", mapOf("name" to eventName, "dimensions" to dimensions, "values" to values))

    open fun fireError(code: String?, msg: String?, errorMetadata: String?) =
        send("error", mapOf("errorCode" to code, "msg" to msg, "errorMetadata" to errorMetadata))

    open fun fireFatalError(code: String?, msg: String?, errorMetadata: String?, exception: Exception?) =
        send("error", mapOf("errorCode" to code, "msg" to msg, "errorMetadata" to errorMetadata, "errorLevel" to "fatal"))

    private fun send(serviceName: String, params: Map<String, Any?> = emptyMap()) {
        video?.send(serviceName, params)
    }
}

class VideoAdapter private constructor(private val options: AnalyticsOptions, val playerAdapter: PlayerAdapter) {
    private val listeners = mutableListOf<WillSendRequestListener>()

    /** The requests in order: service name and parameters. */
    val requests = mutableListOf<Pair<String, Map<String, *>>>()

    fun addOnWillSendRequestListener(listener: WillSendRequestListener) {
        listeners += listener
    }

    fun removeOnWillSendRequestListener(listener: WillSendRequestListener) {
        listeners -= listener
    }

    fun destroy() {
        playerAdapter.video = null
        listeners.clear()
    }

    internal fun send(serviceName: String, params: Map<String, Any?>) {
        // A start carries the content's playback type, as the options hold it at that moment.
        val request = if (serviceName == "start") params + ("playbackType" to options.contentPlaybackType) else params
        // Recorded first, so a request a listener fires in turn goes out after this one.
        requests += serviceName to request
        listeners.toList().forEach { it.willSendRequest(serviceName, this, request) }
    }

    class Builder(private val options: AnalyticsOptions, private val built: MutableList<VideoAdapter>) {
        private var playerAdapter: PlayerAdapter? = null

        fun setPlayerAdapter(adapter: PlayerAdapter) = apply { playerAdapter = adapter }

        /** Null without a player adapter. */
        fun build(): VideoAdapter? = playerAdapter?.let { adapter ->
            VideoAdapter(options, adapter).also {
                adapter.video = it
                built += it
            }
        }
    }
}
