/*
 * Lists the two kinds of change a VOD action makes: adding or deleting.
 */
package de.meldalio.tv.vod.common

enum class VoDActionType {

    Add,
    Delete
}
