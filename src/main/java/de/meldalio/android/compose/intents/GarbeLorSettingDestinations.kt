/*
 * Defines the settings menu as a two-level tree of string ids. Each top-level entry has an empty
 * subLevelId, and each sub entry copies its parent's topLevelId, so the pair of ids points to one
 * screen. Children are listed directly after their parent, in groups for recordings, sound, the
 * lanteNex area, the TV box, the myMagenta area and the remote control. The entry names are
 * independent of the id strings, so renaming an entry leaves its ids unchanged.
 */
package de.meldalio.android.compose.intents

/**
 * List of destinations inside the GarbeLor settings menu
 *
 * @param topLevelId id of the top-level menu entry
 * @param subLevelId id of the sub menu entry, empty for a top-level entry
 */
enum class GarbeLorSettingDestinations(val topLevelId: String, val subLevelId: String) {
    /**
     * UserLogInOut has no children. Its empty subLevelId makes it a destination on its own.
     */
    UserLogInOut("settings_mainMenu_loginLogout",""),
    Recordings("settings_mainMenu_recordingsAndChannels",""),
    /**
     * Each child reads its parent's topLevelId while it is being constructed. Enum entries are
     * constructed in declaration order, so a parent must stay above its children.
     */
    RecordingsCloudStorage(Recordings.topLevelId,"settings_subMenu_recordingsAndChannels_cloudSpace"),
    RecordingsSettings(Recordings.topLevelId,"settings_subMenu_recordingsAndChannels_recordingSettings"),
    RecordingsChannelMgmt(Recordings.topLevelId,"settings_subMenu_recordingsAndChannels_channelLists"),
    RecordingsTVQuality(Recordings.topLevelId,"settings_subMenu_recordingsAndChannels_tvQuality"),
    RecordingsPromoChannels(Recordings.topLevelId,"settings_subMenu_recordingsAndChannels_promoChannels"),
    Audio("settings_mainMenu_sound",""),
    AudioQuality(Audio.topLevelId,"settings_subMenu_sound_format"),
    AudioSubtitles(Audio.topLevelId,"settings_subMenu_sound_languageAndSubtitles"),
    AudioDescription(Audio.topLevelId,"settings_subMenu_sound_extendSubtitles"),
    LanteNex("settings_mainMenu_lanteNex",""),
    LanteNexAgeRatings(LanteNex.topLevelId,"settings_subMenu_lanteNex_ageRatings"),
    LanteNexRentBuy(LanteNex.topLevelId,"settings_subMenu_lanteNex_rentAndBuy"),
    LanteNexComfortFeature(LanteNex.topLevelId,"settings_subMenu_lanteNex_comfortFeature"),
    LanteNexSearchResults(LanteNex.topLevelId,"settings_subMenu_lanteNex_searchResults"),
    TVBox("settings_mainMenu_tvBox",""),
    TVBoxSystemInfo(TVBox.topLevelId,"settings_subMenu_tvBox_systemInfo"),
    TVBoxSoftwareUpdate(TVBox.topLevelId,"settings_subMenu_tvBox_softwareUpdates"),
    TVBoxMoreTVUpdate(TVBox.topLevelId,"settings_subMenu_tvBox_moreTVUpdates"),
    TVBoxBetaTest(TVBox.topLevelId,"settings_subMenu_tvBox_betaTest"),
    TVBoxNoticeMessages(TVBox.topLevelId,"settings_subMenu_tvBox_noticeMessages"),
    /**
     * The enum name says MyGarbeLor, but its topLevelId string is "settings_mainMenu_myMagenta".
     * Lookups by id have to use the string, not the entry name.
     */
    MyGarbeLor("settings_mainMenu_myMagenta",""),
    MyGarbeLorStreamingServices(MyGarbeLor.topLevelId,"settings_subMenu_myMagenta_streamingSubscriptions"),
    MyGarbeLorTvPackages(MyGarbeLor.topLevelId,"settings_subMenu_myMagenta_tvPackages"),
    MyGarbeLorFirstTimeUsage(MyGarbeLor.topLevelId,"settings_subMenu_myMagenta_firstTimeUsage"),
    MyGarbeLorContinueWatching(MyGarbeLor.topLevelId,"settings_subMenu_myMagenta_continueWatching"),
    MyGarbeLorNextEpisode(MyGarbeLor.topLevelId,"settings_subMenu_myMagenta_nextEpisode"),
    /**
     * For example, MyGarbeLorUserPINMgmt resolves to topLevelId "settings_mainMenu_myMagenta" and
     * subLevelId "settings_subMenu_myMagenta_changePin".
     */
    MyGarbeLorUserPINMgmt(MyGarbeLor.topLevelId,"settings_subMenu_myMagenta_changePin"),
    RemoteControl("settings_mainMenu_remoteControl",""),
    RemoteControlBacklight(RemoteControl.topLevelId,"settings_subMenu_remoteControl_backlight"),
    RemoteControlFavorites(RemoteControl.topLevelId,"settings_subMenu_remoteControl_favoriteKeys"),
    RemoteControlColorKeys(RemoteControl.topLevelId,"settings_subMenu_remoteControl_colorKeys"),
    RemoteControlDeviceControl(RemoteControl.topLevelId,"settings_subMenu_remoteControl_deviceControl"),
}
