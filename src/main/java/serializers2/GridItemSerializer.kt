/*
 * Converts GridItem subtypes to and from JSON. serialize checks the runtime subtype and hands the
 * value to that subtype's generated serializer, so the output has the subtype's own object shape.
 * deserialize reads the whole JSON object first, maps its "type" field to a GridItemType, and then
 * decodes the same object again with the matching subtype serializer. Errors in the type lookup or
 * the subtype decode go to reportResult with classId() and CodeID(1, "deserializeIGridItem"),
 * while errors in reading the object itself reach the caller.
 */
package serializers2

import app.codeid.CodeID
import de.meldalio.systemmonitoring.reportResult
import de.meldalio.tv.vod.model.tvhs.AppGridItem
import de.meldalio.tv.vod.model.tvhs.AssetGridItem
import de.meldalio.tv.vod.model.tvhs.AudioGridItem
import de.meldalio.tv.vod.model.tvhs.BroadcastGridItem
import de.meldalio.tv.vod.model.tvhs.ChannelGridItem
import de.meldalio.tv.vod.model.tvhs.GridItemType
import de.meldalio.tv.vod.model.tvhs.GroupGridItem
import de.meldalio.tv.vod.model.tvhs.LastPlayedAssetGridItem
import de.meldalio.tv.vod.model.tvhs.MultiOptionTeaser
import de.meldalio.tv.vod.model.tvhs.PersonItem
import de.meldalio.tv.vod.model.tvhs.PersonalizationOptionTeaser
import de.meldalio.tv.vod.model.tvhs.TeaserGridItem
import de.meldalio.tv.vod.model.tvhs.ThemeChannelTeaser
import de.meldalio.tv.vod.model.tvhs.UnlockAvsItem
import de.meldalio.tv.vod.model.tvhs.UnlockPconItem
import de.meldalio.tv.vod.model.tvhs.WhatsHotTeaserGridItem
import de.meldalio.tv.vod.model.tvhs.TeaserLink
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import serializers.asJsonInput
import tvhs.model.GridItem
import tvhs.model.UnknownGridItem

/**
 * Writing works through any Encoder, but reading goes through asJsonInput, because the "type"
 * value must be read from the object before a subtype serializer can be chosen.
 */
object GridItemSerializer : KSerializer<GridItem> {
    /**
     * Only names the serializer and declares a STRING kind; the shape that is actually written
     * comes from the subtype serializer that serialize picks.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "IGridItem",
        PrimitiveKind.STRING
    )

    /**
     * No type field is added here, so deserialize can only read back output whose subtype
     * serializer itself writes a "type" property. Branches are tested top to bottom, so if one
     * listed class ever extends another, the first matching branch decides.
     */
    override fun serialize(encoder: Encoder, value: GridItem) {
        when (value) {
            is AppGridItem -> encoder.encodeSerializableValue(AppGridItem.serializer(), value)
            is AssetGridItem -> encoder.encodeSerializableValue(AssetGridItem.serializer(), value)
            is AudioGridItem -> encoder.encodeSerializableValue(AudioGridItem.serializer(), value)
            is BroadcastGridItem -> encoder.encodeSerializableValue(
                BroadcastGridItem.serializer(),
                value
            )
            is ChannelGridItem -> encoder.encodeSerializableValue(ChannelGridItem.serializer(), value)
            is GroupGridItem -> encoder.encodeSerializableValue(GroupGridItem.serializer(), value)
            is LastPlayedAssetGridItem -> encoder.encodeSerializableValue(
                LastPlayedAssetGridItem.serializer(),
                value
            )
            is MultiOptionTeaser -> encoder.encodeSerializableValue(
                MultiOptionTeaser.serializer(),
                value
            )
            is PersonItem -> encoder.encodeSerializableValue(PersonItem.serializer(), value)
            is PersonalizationOptionTeaser -> encoder.encodeSerializableValue(
                PersonalizationOptionTeaser.serializer(),
                value
            )
            is TeaserGridItem -> encoder.encodeSerializableValue(TeaserGridItem.serializer(), value)
            is ThemeChannelTeaser -> encoder.encodeSerializableValue(
                ThemeChannelTeaser.serializer(),
                value
            )
            is UnlockAvsItem -> encoder.encodeSerializableValue(UnlockAvsItem.serializer(), value)
            is UnlockPconItem -> encoder.encodeSerializableValue(UnlockPconItem.serializer(), value)
            is WhatsHotTeaserGridItem -> encoder.encodeSerializableValue(
                WhatsHotTeaserGridItem.serializer(),
                value
            )
            is TeaserLink -> encoder.encodeSerializableValue(TeaserLink.serializer(), value)
            is UnknownGridItem -> encoder.encodeSerializableValue(
                UnknownGridItem.serializer(),
                value
            )
        }
    }

    override fun deserialize(decoder: Decoder): GridItem {
        // The element is read in full before dispatch because it is decoded twice: once for its
        // "type" value and once as the chosen subtype.
        val jsonInput = decoder.asJsonInput()
        // This line and the one above run outside runCatching, so malformed input, or a JSON array
        // or primitive where an object is expected (jsonObject then throws
        // IllegalArgumentException), propagates instead of falling back.
        val jsonElement = jsonInput.decodeJsonElement().jsonObject

        // Worked case: an object with no "type" key makes getValue throw NoSuchElementException,
        // and a "type" that holds an object or array fails the JsonPrimitive cast; either error
        // leaves this block as a failed Result.
        return runCatching {
            val type = jsonInput.json.decodeFromJsonElement(
                GridItemType.serializer(),
                jsonElement.getValue("type") as JsonPrimitive
            )

            // This is an exhaustive when with no else, so a new GridItemType constant will not
            // compile until it is mapped here. The element passed on still contains "type", so
            // each subtype must accept that key as a property or through the Json configuration.
            when (type) {
                GridItemType.TypeApp -> jsonInput.json.decodeFromJsonElement(
                    AppGridItem.serializer(),
                    jsonElement
                )
                GridItemType.TypeAsset -> jsonInput.json.decodeFromJsonElement(
                    AssetGridItem.serializer(),
                    jsonElement
                )
                GridItemType.TypeAudio -> jsonInput.json.decodeFromJsonElement(
                    AudioGridItem.serializer(),
                    jsonElement
                )
                GridItemType.TypeBroadcast -> jsonInput.json.decodeFromJsonElement(
                    BroadcastGridItem.serializer(),
                    jsonElement
                )
                GridItemType.TypeChannel -> jsonInput.json.decodeFromJsonElement(
                    ChannelGridItem.serializer(),
                    jsonElement
                )
                GridItemType.TypeGroup -> jsonInput.json.decodeFromJsonElement(
                    GroupGridItem.serializer(),
                    jsonElement
                )
                GridItemType.TypeLastPlayedAsset -> jsonInput.json.decodeFromJsonElement(
                    LastPlayedAssetGridItem.serializer(),
                    jsonElement
                )
                GridItemType.TypeMultiOptionTeaser -> jsonInput.json.decodeFromJsonElement(
                    MultiOptionTeaser.serializer(),
                    jsonElement
                )
                GridItemType.TypePerson -> jsonInput.json.decodeFromJsonElement(
                    PersonItem.serializer(),
                    jsonElement
                )
                GridItemType.TypePersonalizationOptionTeaser -> jsonInput.json.decodeFromJsonElement(
                    PersonalizationOptionTeaser.serializer(),
                    jsonElement
                )
                // TypeTeaser maps to TeaserGridItem, while TypeTeaserLink near the end maps to the
                // separate TeaserLink class.
                GridItemType.TypeTeaser -> jsonInput.json.decodeFromJsonElement(
                    TeaserGridItem.serializer(),
                    jsonElement
                )
                GridItemType.TypeThemeChannelTeaser -> jsonInput.json.decodeFromJsonElement(
                    ThemeChannelTeaser.serializer(),
                    jsonElement
                )
                GridItemType.TypeUnlockAvs -> jsonInput.json.decodeFromJsonElement(
                    UnlockAvsItem.serializer(),
                    jsonElement
                )
                GridItemType.TypeUnlockPcon -> jsonInput.json.decodeFromJsonElement(
                    UnlockPconItem.serializer(),
                    jsonElement
                )
                GridItemType.TypeWhatsHotTeaser -> jsonInput.json.decodeFromJsonElement(
                    WhatsHotTeaserGridItem.serializer(),
                    jsonElement
                )
                GridItemType.TypeTeaserLink -> jsonInput.json.decodeFromJsonElement(
                    TeaserLink.serializer(),
                    jsonElement
                )
                // These three constants skip decoding and return the UnknownGridItem object, so
                // their other fields are dropped; this is the success path, so the Result succeeds
                // even though its value equals the failure fallback.
                GridItemType.TypeUnknown, GridItemType.TypeNowOnTV, GridItemType.TypeSingleRecording -> UnknownGridItem
            }
        // failures are reported and then fall back to UnknownGridItem
        }.reportResult(classId(), CodeID(1, "deserializeIGridItem")).getOrDefault(UnknownGridItem)
    }
}
