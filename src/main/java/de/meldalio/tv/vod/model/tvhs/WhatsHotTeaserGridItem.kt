/*
 * Models one teaser grid item, with a required type, many optional display fields, a derived
 * complete title and a fallback broadcast id, together with a kotlinx.serialization serializer for
 * it. The serializer maps the sixteen constructor properties plus titleComplete onto seventeen
 * descriptor elements, indexed 0 to 16 in declaration order. Deserialization collects the
 * elements, builds the item through the constructor so titleComplete is first derived from title
 * and subtitle, and replaces it only when element 16 was actually read. Serialization writes type
 * every time, writes other fields when they are non-null or the encoder asks for defaults, and
 * writes titleComplete only when it differs from the derived value.
 */
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tvhs.model.GridItem
import vod.output.ColoredHeadline
import vod.output.Link

/**
 * Serialized only through the nested Serializer object. The data class equals, hashCode, toString
 * and copy cover only the constructor properties, so two items that differ only in titleComplete
 * compare equal, and copy recomputes titleComplete from the new title and subtitle.
 */
@Serializable(with = WhatsHotTeaserGridItem.Serializer::class)
data class WhatsHotTeaserGridItem(
        override val type: GridItemType,
        val ranking: Int? = null,
        val id: Int? = null,
        val details: Link? = null,
        val title: String? = null,
        val subtitle: String? = null,
        val description: String? = null,
        val image: Link? = null,
        val iconImage: Link? = null,
        val stageTitle: String? = null,
        val stageImage: Link? = null,
        val channelLogo: Link? = null,
        val headline: String? = null,
        val coloredHeadlines: List<ColoredHeadline>? = null,
        val broadcastId: String? = null,
        override val trackingInformation: TrackingInformation? = null,
): GridItem {
    // Not part of equals/hashCode/toString; overwritten when present in the serialized form
    var titleComplete: String? = titleCompleteOf(title, subtitle)
        /**
         * The private setter means only code inside this class, including the nested Serializer,
         * can replace the value derived at construction.
         */
        private set

    companion object {
        /**
         * Returns null when title is null or blank. Otherwise it returns the title, followed by "
         * - " and the subtitle when the subtitle is non-blank and not already inside the title.
         * For example, "News" with "Evening" gives "News - Evening", "News: Evening" with
         * "evening" gives "News: Evening", and "News" with a blank subtitle gives "News".
         */
        private fun titleCompleteOf(title: String?, subtitle: String?): String? = title
                ?.takeUnless { it.isBlank() }
                ?.let {
                    // Here it is the non-blank title and sub is the subtitle; the result is null
                    // when the subtitle is missing, blank or already contained in the title.
                    val combinedSubtitle = subtitle?.takeUnless { sub -> sub.isBlank() }?.takeIf { sub ->
                        // Ignore subtitle if the same string is already contained in the title (case-insensitive)
                        !it.contains(sub, ignoreCase = true)
                    }
                    // listOfNotNull drops a null subtitle, so a title on its own gets no trailing
                    // separator.
                    listOfNotNull(it, combinedSubtitle).joinToString(" - ")
                }

        /**
         * Matches from the first '#' or '?' to the end of the string, which removes a query and
         * fragment from an href. Wrapping it in lazy compiles the regex only on first use.
         */
        private val strippedSuffixRegexLazy = lazy { "[#?].*$".toRegex() }

        /**
         * Delegates to the lazy holder, so the first read of this property compiles the regex and
         * later reads reuse it.
         */
        private val strippedSuffixRegex by strippedSuffixRegexLazy

        // Serializers by element index; null where a built-in serializer is used directly
        private val fieldSerializers: Array<KSerializer<*>?> = arrayOf(
                GridItemType.serializer(), null, null, null, null, null, null, null, null, null, null, null, null,
                ListSerializer(ColoredHeadline.ColoredHeadlineSerializer), null, null, null,
        )
    }

    /**
     * Prefers broadcastId. Otherwise it strips any query or fragment from details.href and keeps
     * the text after the last '/'. For example, "/vod/item/4711?x=1#a" becomes "/vod/item/4711"
     * and then "4711". An href ending in '/' yields an empty string, and the result is null when
     * broadcastId and details are both null. split always returns at least one element, so last()
     * does not throw.
     */
    val broadcastIdOrLastSegment: String? get() = broadcastId ?: details?.href
            ?.replace(strippedSuffixRegex, "")
            ?.split("/")
            ?.last()

    /**
     * The unchecked casts below are needed because fieldSerializers is typed as an array of
     * star-projected serializers.
     */
    @Suppress("UNCHECKED_CAST")
    object Serializer : GeneratedSerializer<WhatsHotTeaserGridItem> {
        // The order of addElement calls fixes the element indices used in childSerializers,
        // deserialize and write, so all four must change together. Only type is required. Element
        // 16, titleComplete, is not a constructor parameter and is handled separately.
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("de.meldalio.tv.vod.model.tvhs.WhatsHotTeaserGridItem", this, 17).apply {
            addElement("type", isOptional = false)
            addElement("ranking", isOptional = true)
            addElement("id", isOptional = true)
            addElement("details", isOptional = true)
            addElement("title", isOptional = true)
            addElement("subtitle", isOptional = true)
            addElement("description", isOptional = true)
            addElement("image", isOptional = true)
            addElement("iconImage", isOptional = true)
            addElement("stageTitle", isOptional = true)
            addElement("stageImage", isOptional = true)
            addElement("channelLogo", isOptional = true)
            addElement("headline", isOptional = true)
            addElement("coloredHeadlines", isOptional = true)
            addElement("broadcastId", isOptional = true)
            addElement("trackingInformation", isOptional = true)
            addElement("titleComplete", isOptional = true)
        }

        // Supplies one serializer per element index. The descriptor built with this serializer
        // takes its element descriptors from this array, so the entries must follow the addElement
        // order. Optional elements use nullable serializers.
        final override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
                fieldSerializers[0]!!,
                Int.serializer().nullable,
                Int.serializer().nullable,
                Link.LinkSerializer.nullable,
                String.serializer().nullable,
                String.serializer().nullable,
                String.serializer().nullable,
                Link.LinkSerializer.nullable,
                Link.LinkSerializer.nullable,
                String.serializer().nullable,
                Link.LinkSerializer.nullable,
                Link.LinkSerializer.nullable,
                String.serializer().nullable,
                (fieldSerializers[13] as KSerializer<List<ColoredHeadline>>).nullable,
                String.serializer().nullable,
                TrackingInformation.serializer().nullable,
                String.serializer().nullable,
        )

        // Reads the elements into locals, then builds the item. Absent optional elements stay
        // null, which matches the constructor defaults.
        override fun deserialize(decoder: Decoder): WhatsHotTeaserGridItem {
            val o = decoder.beginStructure(descriptor)
            var done = false

            var type: GridItemType? = null
            var ranking: Int? = null
            var id: Int? = null
            var details: Link? = null
            var title: String? = null
            var subtitle: String? = null
            var description: String? = null
            var image: Link? = null
            var iconImage: Link? = null
            var stageTitle: String? = null
            var stageImage: Link? = null
            var channelLogo: Link? = null
            var headline: String? = null
            var coloredHeadlines: List<ColoredHeadline>? = null
            var broadcastId: String? = null
            var trackingInformation: TrackingInformation? = null
            var titleComplete: String? = null
            // Separates an absent titleComplete from one that was explicitly null. Without this
            // flag, an absent element would wipe out the derived title.
            var titleCompleteSeen = false

            // Formats that decode sequentially deliver every element in descriptor order, so each
            // index is read exactly once and titleComplete counts as present.
            if (o.decodeSequentially()) {
                type = o.decodeSerializableElement(descriptor, 0, fieldSerializers[0] as KSerializer<GridItemType>, null)
                ranking = o.decodeNullableSerializableElement(descriptor, 1, Int.serializer(), null)
                id = o.decodeNullableSerializableElement(descriptor, 2, Int.serializer(), null)
                details = o.decodeNullableSerializableElement(descriptor, 3, Link.LinkSerializer, null)
                title = o.decodeNullableSerializableElement(descriptor, 4, String.serializer(), null)
                subtitle = o.decodeNullableSerializableElement(descriptor, 5, String.serializer(), null)
                description = o.decodeNullableSerializableElement(descriptor, 6, String.serializer(), null)
                image = o.decodeNullableSerializableElement(descriptor, 7, Link.LinkSerializer, null)
                iconImage = o.decodeNullableSerializableElement(descriptor, 8, Link.LinkSerializer, null)
                stageTitle = o.decodeNullableSerializableElement(descriptor, 9, String.serializer(), null)
                stageImage = o.decodeNullableSerializableElement(descriptor, 10, Link.LinkSerializer, null)
                channelLogo = o.decodeNullableSerializableElement(descriptor, 11, Link.LinkSerializer, null)
                headline = o.decodeNullableSerializableElement(descriptor, 12, String.serializer(), null)
                coloredHeadlines = o.decodeNullableSerializableElement(descriptor, 13, fieldSerializers[13] as KSerializer<List<ColoredHeadline>>, null)
                broadcastId = o.decodeNullableSerializableElement(descriptor, 14, String.serializer(), null)
                trackingInformation = o.decodeNullableSerializableElement(descriptor, 15, TrackingInformation.serializer(), null)
                titleComplete = o.decodeNullableSerializableElement(descriptor, 16, String.serializer(), null)
                titleCompleteSeen = true
            } else {
                // For other formats, elements arrive by index in any order. Each call passes the
                // previous value, so a repeated key is decoded again over it, and an index outside
                // 0 to 16 throws UnknownFieldException.
                while (!done) {
                    when (val i = o.decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> done = true
                        // type is the only element without a nullable serializer; a null here
                        // means it never appeared.
                        0 -> type = o.decodeSerializableElement(descriptor, 0, fieldSerializers[0] as KSerializer<GridItemType>, type)
                        1 -> ranking = o.decodeNullableSerializableElement(descriptor, 1, Int.serializer(), ranking)
                        2 -> id = o.decodeNullableSerializableElement(descriptor, 2, Int.serializer(), id)
                        3 -> details = o.decodeNullableSerializableElement(descriptor, 3, Link.LinkSerializer, details)
                        4 -> title = o.decodeNullableSerializableElement(descriptor, 4, String.serializer(), title)
                        5 -> subtitle = o.decodeNullableSerializableElement(descriptor, 5, String.serializer(), subtitle)
                        6 -> description = o.decodeNullableSerializableElement(descriptor, 6, String.serializer(), description)
                        7 -> image = o.decodeNullableSerializableElement(descriptor, 7, Link.LinkSerializer, image)
                        8 -> iconImage = o.decodeNullableSerializableElement(descriptor, 8, Link.LinkSerializer, iconImage)
                        9 -> stageTitle = o.decodeNullableSerializableElement(descriptor, 9, String.serializer(), stageTitle)
                        10 -> stageImage = o.decodeNullableSerializableElement(descriptor, 10, Link.LinkSerializer, stageImage)
                        11 -> channelLogo = o.decodeNullableSerializableElement(descriptor, 11, Link.LinkSerializer, channelLogo)
                        12 -> headline = o.decodeNullableSerializableElement(descriptor, 12, String.serializer(), headline)
                        13 -> coloredHeadlines = o.decodeNullableSerializableElement(descriptor, 13, fieldSerializers[13] as KSerializer<List<ColoredHeadline>>, coloredHeadlines)
                        14 -> broadcastId = o.decodeNullableSerializableElement(descriptor, 14, String.serializer(), broadcastId)
                        15 -> trackingInformation = o.decodeNullableSerializableElement(descriptor, 15, TrackingInformation.serializer(), trackingInformation)
                        16 -> {
                            titleComplete = o.decodeNullableSerializableElement(descriptor, 16, String.serializer(), titleComplete)
                            // Marks element 16 as present, even when its decoded value is null.
                            titleCompleteSeen = true
                        }
                        else -> throw UnknownFieldException(i)
                    }
                }
            }

            // The structure is closed before the item is built, so a MissingFieldException for
            // type is thrown only after all input has been consumed.
            o.endStructure(descriptor)
            // Building the item through the constructor derives titleComplete from title and
            // subtitle first.
            return WhatsHotTeaserGridItem(
                    type ?: throw MissingFieldException("type", descriptor.serialName),
                    ranking,
                    id,
                    details,
                    title,
                    subtitle,
                    description,
                    image,
                    iconImage,
                    stageTitle,
                    stageImage,
                    channelLogo,
                    headline,
                    coloredHeadlines,
                    broadcastId,
                    trackingInformation,
            ).also { item ->
                if (titleCompleteSeen) {
                    // Replaces the derived value with the decoded one, null included, but only
                    // when element 16 was present.
                    item.titleComplete = titleComplete
                }
            }
        }

        // The element encoding is delegated to write, which can also be called with another
        // encoder and descriptor.
        final override fun serialize(encoder: Encoder, value: WhatsHotTeaserGridItem) {
            val o = encoder.beginStructure(descriptor)
            write(value, o, descriptor)
            o.endStructure(descriptor)
        }

        // Writes each element by its descriptor index. Calling it outside a beginStructure and
        // endStructure pair, as serialize uses, leaves the output incomplete.
        fun write(self: WhatsHotTeaserGridItem, output: CompositeEncoder, serialDescriptor: SerialDescriptor) {
            output.encodeSerializableElement(serialDescriptor, 0, fieldSerializers[0] as KSerializer<GridItemType>, self.type)

            // Null optional fields are left out unless the encoder asks for defaults, matching the
            // decoder, which treats an absent element as null.
            if (output.shouldEncodeElementDefault(serialDescriptor, 1) || self.ranking != null) {
                output.encodeNullableSerializableElement(serialDescriptor, 1, Int.serializer(), self.ranking)
            }

            if (output.shouldEncodeElementDefault(serialDescriptor, 2) || self.id != null) {
                output.encodeNullableSerializableElement(serialDescriptor, 2, Int.serializer(), self.id)
            }

            if (output.shouldEncodeElementDefault(serialDescriptor, 3) || self.details != null) {
                output.encodeNullableSerializableElement(serialDescriptor, 3, Link.LinkSerializer, self.details)
            }

            if (output.shouldEncodeElementDefault(serialDescriptor, 4) || self.title != null) {
                output.encodeNullableSerializableElement(serialDescriptor, 4, String.serializer(), self.title)
            }

            if (output.shouldEncodeElementDefault(serialDescriptor, 5) || self.subtitle != null) {
                output.encodeNullableSerializableElement(serialDescriptor, 5, String.serializer(), self.subtitle)
            }

            if (output.shouldEncodeElementDefault(serialDescriptor, 6) || self.description != null) {
                output.encodeNullableSerializableElement(serialDescriptor, 6, String.serializer(), self.description)
            }

            if (output.shouldEncodeElementDefault(serialDescriptor, 7) || self.image != null) {
                output.encodeNullableSerializableElement(serialDescriptor, 7, Link.LinkSerializer, self.image)
            }

            if (output.shouldEncodeElementDefault(serialDescriptor, 8) || self.iconImage != null) {
                output.encodeNullableSerializableElement(serialDescriptor, 8, Link.LinkSerializer, self.iconImage)
            }

            if (output.shouldEncodeElementDefault(serialDescriptor, 9) || self.stageTitle != null) {
                output.encodeNullableSerializableElement(serialDescriptor, 9, String.serializer(), self.stageTitle)
            }

            if (output.shouldEncodeElementDefault(serialDescriptor, 10) || self.stageImage != null) {
                output.encodeNullableSerializableElement(serialDescriptor, 10, Link.LinkSerializer, self.stageImage)
            }

            if (output.shouldEncodeElementDefault(serialDescriptor, 11) || self.channelLogo != null) {
                output.encodeNullableSerializableElement(serialDescriptor, 11, Link.LinkSerializer, self.channelLogo)
            }

            if (output.shouldEncodeElementDefault(serialDescriptor, 12) || self.headline != null) {
                output.encodeNullableSerializableElement(serialDescriptor, 12, String.serializer(), self.headline)
            }

            if (output.shouldEncodeElementDefault(serialDescriptor, 13) || self.coloredHeadlines != null) {
                output.encodeNullableSerializableElement(serialDescriptor, 13, fieldSerializers[13] as KSerializer<List<ColoredHeadline>>, self.coloredHeadlines)
            }

            if (output.shouldEncodeElementDefault(serialDescriptor, 14) || self.broadcastId != null) {
                output.encodeNullableSerializableElement(serialDescriptor, 14, String.serializer(), self.broadcastId)
            }

            if (output.shouldEncodeElementDefault(serialDescriptor, 15) || self.trackingInformation != null) {
                output.encodeNullableSerializableElement(serialDescriptor, 15, TrackingInformation.serializer(), self.trackingInformation)
            }

            // titleComplete is written only when it differs from the value titleCompleteOf would
            // derive, or when the encoder asks for defaults. For example, title "News" and
            // subtitle "Evening" with titleComplete "News - Evening" is left out, and decoding
            // derives the same value again. An overridden value, or a null one, is written so
            // decoding can restore it.
            if (output.shouldEncodeElementDefault(serialDescriptor, 16) || self.titleComplete != self.title.let {
                        titleCompleteOf(it, self.subtitle)
                    }
            ) {
                output.encodeNullableSerializableElement(serialDescriptor, 16, String.serializer(), self.titleComplete)
            }
        }
    }
}
