/*
 * Returns the fixed tag string that identifies the profile model.
 */
package app.config3

fun ExoPlayerProfiles.Companion.profilesTag() = "ExoPlayerProfiles"
