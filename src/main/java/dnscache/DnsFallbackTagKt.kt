/*
 * Exposes a constant tag string for DnsFallback as an extension property.
 */
package dnscache

import de.meldalio.net.http.client.DnsFallback

val DnsFallback.TAG: String
    get() = "DnsFallback"
