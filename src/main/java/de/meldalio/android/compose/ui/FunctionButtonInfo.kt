/*
 * Lists the function buttons a UI can show, each with a string key, an optional drawable id for
 * its icon and an optional text resource id for its label. Icon and text default to null, so an
 * entry can leave out either one, and several entries share an icon or a label.
 */
package de.meldalio.android.compose.ui

import app.navigation.DrawableIds
import app.navigation.ResourceIds

enum class FunctionButtonInfo(val value: String, val icon: Int? = null, val defaultText: Int? = null) {
    /**
     * Has an empty key and neither icon nor label.
     */
    Unknown("",null,null),
    Available("availability", DrawableIds.iconAvailable,ResourceIds.textAvailable),
    AvailableAsBroadcast("broadcastAvailable", DrawableIds.iconBroadcast,ResourceIds.textAvailableAsBroadcast),
    AvailableAsVod("relatedVoD", DrawableIds.iconVod,ResourceIds.textAvailableAsVod),
    /**
     * BookSubscription, BookTvStation and ShowAllPartners carry a label but no icon.
     */
    BookSubscription("subscriptionMissing", null,ResourceIds.textBookSubscription),
    BookTvStation("bookTvStation", null,ResourceIds.textBookTvStation),
    DeletePurchase("deleteLicense", DrawableIds.iconDelete,ResourceIds.textDeletePurchase),
    GotoSeason("seasonPage",DrawableIds.iconGoto,ResourceIds.textGotoSeason),
    GotoSeries("seriesPage",DrawableIds.iconGoto,ResourceIds.textGotoSeries),
    /**
     * Reuses the icon and label of Available, so the two look alike and differ only by key.
     */
    LaunchApp("launchApp", DrawableIds.iconAvailable,ResourceIds.textAvailable),
    LiveTVPlay("liveTv", DrawableIds.iconPlay,ResourceIds.textLiveTvPlay),
    LiveTVTune("channelTune", DrawableIds.iconTune,ResourceIds.textLiveTvTune),
    LiveTVRestart("restart", DrawableIds.iconRestart,ResourceIds.textLiveTvRestart),
    /**
     * Shares the LiveTVRestart label, so only the icon and key tell them apart.
     */
    LiveTVRestartNotAllowed("restart-not-allowed", DrawableIds.iconRestartNotAllowed,ResourceIds.textLiveTvRestart),
    Player("player", DrawableIds.iconAvailable,ResourceIds.textPlayer),
    /**
     * Has a key but neither icon nor label.
     */
    Purchase("purchase", null,null),
    RecordingDelete("deleteRecording", DrawableIds.iconDelete,ResourceIds.textRecordingDelete),
    RecordingDeletePlanned("plannedRecording", DrawableIds.iconRemove,ResourceIds.textRecordingDeletePlanned),
    RecordingEdit("manageRecording", DrawableIds.iconEdit,ResourceIds.textRecordingEdit),
    RecordingNotAllowed("rec-not-allowed", DrawableIds.iconRecordingNotAllowed,ResourceIds.textRecordingNotAllowed),
    RecordingPlay("playRecording", DrawableIds.iconPlay,ResourceIds.textRecordingPlay),
    RecordingStart("startRecording", DrawableIds.iconAdd,ResourceIds.textRecordingStart),
    RecordingStop("stopRecording", DrawableIds.iconStop,ResourceIds.textRecordingStop),
    ShowAllPartners("showAllPartners", null,ResourceIds.textShowAllPartners),
    Trailer("trailer", DrawableIds.iconTrailer,ResourceIds.textTrailer),
    WatchlistAdd("watchlistAdd", DrawableIds.iconAdd,ResourceIds.textWatchlistAdd),
    WatchlistRemove("watchlistRemove", DrawableIds.iconRemove,ResourceIds.textWatchlistRemove)
}
