/*
 * Gives the recording list demo screen the fixed tag string used in its container, page and log
 * names.
 */
package recording.demo

val RecordingListDemoScreens.RecordingListScreen.TAG get() = "RecordingList01Demo"
