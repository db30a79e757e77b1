/*
 * Lists image types with their wire strings; serialization uses ImageTypeTvhsSerializer instead of
 * the enum's default form.
 */
package de.meldalio.tv.vod.model

import kotlinx.serialization.Serializable
import vod.output.ImageTypeTvhsSerializer

@Serializable(ImageTypeTvhsSerializer::class)
enum class ImageTypeTVHS(val type: String) {
    Poster("poster"),
    PosterWide("posterWide"),
    PosterWideNoTitle("posterWideNoTitle"),
    Scene("scene"),
    
    MainWide("mainWide"),
    SecondaryWide("secondaryWide"),
    /**
     * Unknown carries the literal text "null", not a null reference.
     */
    Unknown("null");

    companion object
}
