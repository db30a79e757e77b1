/*
 * Maps thumbnail kinds to their image type strings; several names differ from their strings.
 */
package de.meldalio.tv.cts.model

enum class ThumbnailTypes(val value: String) {
    ChannelFallbackWide("channelFallbackWide"),
    HighResWide("highResLandscape"),
    MainWide("mainWide"),
    PosterWideNoTitle("posterWideNoTitle"),
    /**
     * Scene carries "highResLandscapeProductionStill", which differs from HighResWide's
     * "highResLandscape".
     */
    Scene("highResLandscapeProductionStill"),
    SecondaryWide("secondaryWide"),
}
