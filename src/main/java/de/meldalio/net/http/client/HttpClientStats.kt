package de.meldalio.net.http.client

import de.meldalio.android.compose.storage.PlayerProfile

/** What the HTTP clients run with, as the monitoring reports it: the player profile the streams are loaded with. */
object HttpClientStats {
    @Volatile
    var profile: PlayerProfile = PlayerProfile.DEFAULT

    fun currentProfileId(): String = profile.name
}
