/*
 * Configuration for the search client: the API token, the search endpoint URL, an optional
 * connection manager and the service client, with one shared instance kept in a ConfigHolder.
 */
package de.meldalio.tv.youtube.backend

import cache.ConfigHolder
import de.meldalio.rxjava.ObservableConnectionManager

class SearchConfig(
	val apiToken: String,
	val searchBaseUrl: String = "https://www.googleapis.com/youtube/v3/search",
	private val connectionManager: ObservableConnectionManager? = null,
	val serviceClient: ServiceClientYoutube = ServiceClientYoutube()
) {
	companion object {
		/**
		 * The instance getter and setter both go straight to this holder.
		 */
		private val holder = ConfigHolder<SearchConfig>()
		var instance: SearchConfig
			get() = holder.value
			set(value) { holder.value = value }
	}
}
