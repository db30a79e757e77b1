/*
 * Recording menu kinds with string ids. The finished menu and finished series share one id, as do
 * both planned entries.
 */
package de.meldalio.android.compose.intents

enum class RecordingMenuType(val id: String) {
    RecordingListFinishedMenu("recordingList_menu_recordings"),
    RecordingListPlannedMenu("recordingList_menu_planned"),
    RecordingListFinishedSeries("recordingList_menu_recordings"),
    RecordingListPlannedSeries("recordingList_menu_planned"),
    RecordingListSettingsMenu("recordingList_menu_settings")
}
