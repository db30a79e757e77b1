/*
 * Gives each context kind a fixed string value; most values differ from the constant names
 * (Watchlist is "watchlist"), and Unknown holds the text "null".
 */
package de.meldalio.tv.cts.model

 enum class ContextType(val value: String) {

    Unknown("null"),
    KekSettings("KekSettings"),
    LiveTvChannels("LiveTvPersonalChannelList"),
    LiveTvFavorites("LiveTvFavoriteChannelList"),
    PublicValueSettings("PublicValueSettings"),
    ResumeInformation("BookmarkStreamSettings"),
    TestDevices("Softwaretest"),
    Watchlist("watchlist"),
    TestItemOnly("testItemOnly")
}
