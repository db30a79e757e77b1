package de.meldalio.android.compose.intents

/**
 * List of destinations inside the hidden menu
 *
 * @param topLevelId id of the top-level menu entry
 * @param subLevelId id of the sub menu entry, empty for a top-level entry
 */
enum class HiddenMenuDestinations(val topLevelId: String, val subLevelId: String) {
    /**
     * Top-level entries have an empty subLevelId. Each sub entry copies its parent's topLevelId,
     * so all entries of one menu share that id.
     */
    System("hidden_mainMenu_system",""),
    /**
     * A parent must be declared above its sub entries, because they read its topLevelId while the
     * enum is initialised.
     */
    SystemEnvironment(System.topLevelId,"hidden_subMenu_system_environment"),
    SystemDemoPortal(System.topLevelId,"hidden_subMenu_demo_portal"),
    SystemLogging(System.topLevelId,"hidden_subMenu_logging"),
    SystemDiagnostic(System.topLevelId,"hidden_subMenu_system_diagnostic"),
    SystemLastUrls(System.topLevelId,"hidden_subMenu_system_last_urls"),
    SystemTestFunctions(System.topLevelId,"hidden_subMenu_system_test_functions"),
    SystemTestAmazon(System.topLevelId,"hidden_subMenu_system_test_amazon"),
    Tv("hidden_mainMenu_tv",""),
    TvTimeshift(Tv.topLevelId,"hidden_subMenu_tv_timeshift"),
    TvPlayer(Tv.topLevelId,"hidden_subMenu_tv_player"),
    Player("hidden_mainMenu_player",""),
    PlayerLoadControl(Player.topLevelId,"hidden_subMenu_player_loadControl"),
    PlayerLiveConfiguration(Player.topLevelId,"hidden_subMenu_player_liveOffset"),
    PlayerTrackSelection(Player.topLevelId,"hidden_subMenu_player_trackSelection"),
    PlayerLivePlaybackSpeedControl(Player.topLevelId,"hidden_subMenu_player_livePlaybackSpeedControl"),
    PlayerErrorHandlingPolicy(Player.topLevelId,"hidden_subMenu_player_errorHandlingPolicy"),
}
