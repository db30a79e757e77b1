/*
 * Names lane kinds as enum constants, each carrying a string id that often differs from the
 * constant's own name.
 */
package de.meldalio.tv.vod.model.tvhs

enum class LaneKeywords(val id: String) {
    CONTINUE_WATCHING("ContinueWatching"),
    INSTALLED_APPS_AND_GAMES("InstalledAppsAndGames"),

    INSTALLED_APPS("InstalledApps"),
    INSTALLED_GAMES("InstalledGames"),

    /**
     * Matching by id must use the id field, since name() here gives MY_RECORDINGS_CLOUD, not
     * "MyCloudRecordings".
     */
    MY_RECORDINGS_CLOUD("MyCloudRecordings"),
    MY_RECORDINGS_LOCAL("MyRecordings"),
    NETFLIX("Netflix"),
    NOW_ON_TV("NowOnTV"),
    PARTNER_APP_LANE("PartnerAppLane"),
    PLANNED_RECORDINGS_CLOUD("PlannedCloudRecordings"),
    PLANNED_RECORDINGS_LOCAL("PlannedRecording"),
    PUBLIC_VALUE_CHANNELS("PublicValueChannels"),
    YOUTUBE("Youtube"),
}
