/*
 * Supplies the recordings menu component's fixed tag, which prefixes its navigation container id.
 */
package app.tv.composables

fun RecordingListMenuComponent.Companion.tag() = "RecordingListMenuComponent"
