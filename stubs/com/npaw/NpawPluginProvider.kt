// Stand-in for the NPAW plugin (com.npaw.NpawPluginProvider, NpawPlugin and its app analytics): one plugin per
// process holding its account, options and app analytics session; what the app reports is kept in lists, not sent.
package com.npaw

import android.app.Application
import com.npaw.analytics.video.VideoAdapter
import com.npaw.core.options.AnalyticsOptions
import com.npaw.core.util.extensions.Log

object NpawPluginProvider {
    private var instance: NpawPlugin? = null

    fun getInstance(): NpawPlugin? = instance

    fun initialize(accountCode: String, application: Application, analyticsOptions: AnalyticsOptions, logLevel: Log.Level) {
        instance = NpawPlugin(accountCode, application, analyticsOptions)
    }

    fun destroy() {
        instance = null
    }
}

class NpawPlugin(val accountCode: String, val application: Application, val analyticsOptions: AnalyticsOptions) {
    val appAnalytics = AppAnalytics()

    /** The video adapters built for players, in order. */
    val videos = mutableListOf<VideoAdapter>()

    fun videoBuilder() = VideoAdapter.Builder(analyticsOptions, videos)
}

/** The app analytics session: navigations and events count only between begin and end. */
class AppAnalytics {
    class Flags {
        var isStarted = false
            internal set
    }

    val flags = Flags()

    /** Reported entries in order: the kind ("begin", "nav", "event", "end") and its data. */
    val reported = mutableListOf<Pair<String, Any?>>()

    fun begin(screenName: String, dimensions: Map<String, String>) {
        flags.isStarted = true
        reported += "begin" to (screenName to dimensions)
    }

    fun end() {
        if (flags.isStarted) reported += "end" to null
        flags.isStarted = false
    }

    fun fireNav(screenName: String) {
        if (flags.isStarted) reported += "nav" to screenName
    }

    fun fireEvent(eventName: String, dimensions: Map<String, String>, values: Map<String, Double>) {
        if (flags.isStarted) reported += "event" to Triple(eventName, dimensions, values)
    }
}
