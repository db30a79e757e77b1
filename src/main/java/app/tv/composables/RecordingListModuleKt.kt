/*
 * Fixed tag for the recording list module, used as its monitoring parameter context.
 */
package app.tv.composables

fun RecordingListModule.Companion.tag() = "RecordingListModule"
