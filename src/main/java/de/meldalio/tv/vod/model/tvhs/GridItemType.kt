/*
 * Names the kinds of grid item a serialized payload can carry; each constant maps to one wire
 * string via @SerialName and repeats it in type.
 */
package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class GridItemType(val type: String) {
    @SerialName("Unknown") TypeUnknown("Unknown"),
    @SerialName("App") TypeApp("App"),
    @SerialName("Asset") TypeAsset("Asset"),
    @SerialName("Broadcast") TypeBroadcast("Broadcast"),
    @SerialName("Channel") TypeChannel("Channel"),
    @SerialName("LastPlayedAsset") TypeLastPlayedAsset("LastPlayedAsset"),
    @SerialName("Person") TypePerson("Person"),
    /**
     * The constant name differs from its wire string PersonalisationTeaser.
     */
    @SerialName("PersonalisationTeaser") TypePersonalizationOptionTeaser("PersonalisationTeaser"),
    @SerialName("Teaser") TypeTeaser("Teaser"),
    @SerialName("ThemeChannelTeaser") TypeThemeChannelTeaser("ThemeChannelTeaser"),
    @SerialName("UnlockAvs") TypeUnlockAvs("UnlockAvs"),
    @SerialName("UnlockPcon") TypeUnlockPcon("UnlockPcon"),
    @SerialName("WhatsHotTeaser") TypeWhatsHotTeaser("WhatsHotTeaser"),
    @SerialName("TeaserLink") TypeTeaserLink("TeaserLink"),
    @SerialName("Audio") TypeAudio("Audio"),
    @SerialName("Group") TypeGroup("Group"),
    @SerialName("NowOnTV") TypeNowOnTV("NowOnTV"),
    @SerialName("SingleRecording") TypeSingleRecording("SingleRecording"),
    @SerialName("MultiOptionTeaser") TypeMultiOptionTeaser("MultiOptionTeaser");
}
