/*
 * Lists video quality levels with wire strings, serialized through Assets07Content instead of the
 * enum's default form.
 */
package de.meldalio.tv.vod.model

import kotlinx.serialization.Serializable
import vod.output.Assets07Content

@Serializable(Assets07Content::class)
enum class VoDVideoQuality(val value: String) {
    /**
     * Unknown holds the text "null"; other wire values differ from their names too, e.g. UHD_HDR
     * is "UHDHDR" and THREE_D_HD is "HD_3D".
     */
    Unknown("null"),

    SD("SD"),
    HD("HD"),
    UHD("UHD"),
    UHD_HDR("UHDHDR"),
    THREE_D_HD("HD_3D"),
    THREE_D_UHD("UHD3D"),
    VirtualReality("VR");

    companion object
}
