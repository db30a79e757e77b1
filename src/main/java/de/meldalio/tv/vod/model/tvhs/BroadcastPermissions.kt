/*
 * Groups three restriction scopes: no instant restart, not recordable on network PVR, and not
 * recordable on customer PVR. Each defaults to an empty BroadcastPermissionContext, so absent keys
 * still decode.
 */
package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable

@Serializable
data class BroadcastPermissions(
        val notInstantRestart: BroadcastPermissionContext = BroadcastPermissionContext(),
        val notRecordableOnNetPvr: BroadcastPermissionContext = BroadcastPermissionContext(),
        val notRecordableOnCustomerPvr: BroadcastPermissionContext = BroadcastPermissionContext()
)
