package de.meldalio.tv.vod.frontend

/**
 * The VOD frontend client that pages, players and mappers call through its companion
 * (ApplicationClientVod.loadUrl, .fetchResource, ...). Its request members hand on to the VOD
 * service client and caches (ServiceClientVod, ServiceClientCacheVod), which are not in the build yet.
 */
class ApplicationClientVod {
    companion object
}
