/*
 * Marker interface; its companion Default lets LaneConfig.render be called directly.
 */
package fenvelor

internal interface LaneConfig {
    companion object Default : LaneConfig
}
