package de.meldalio.android.compose.ui.molecules.preview

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import de.meldalio.android.compose.ui.background.Behavior
import de.meldalio.android.compose.ui.molecules.Metadata
import app.indicator.PartnerLogoItem

sealed interface Previews {
    /**
     * The companion itself implements Previews, so the bare name `Previews` is usable as a value
     * of this interface.
     */
    companion object PreviewSingleton : Previews

    object PreviewDefaults

    /** The preview at a page's top, a stage (the search page's input container is as high: [containerHeight]). */
    data object Page : Previews

    /** The stage states in the form the stage demo builds them (`subTitle` is the pre-title). */
    object PreviewData {
        /** The state with no preview shown, as the demos name it ([PreviewState.Empty]). */
        val PlaceholderPreview: PreviewState get() = PreviewState.Empty

        fun Stage(subTitle: AnnotatedString?, title: String, description: String, buttons: List<PreviewButton>) =
            PreviewState.Stage(preTitle = subTitle, title = title, description = description, buttons = buttons)

        /** The small preview in the partner lane's form: [metadataItem] below the text, [image] the background. */
        fun Mini(title: String, description: String, metadataItem: Metadata.MetadataItem?, image: String?) =
            PreviewState.Mini(title = title, description = description, metadata = metadataItem, backgroundImage = image)

        /** The catalog grid demo's preview: a mini preview on [previewImage] with the partner [logos]. */
        fun PreviewItem(previewImage: String?, logos: List<PartnerLogoItem>?, title: String, subtitle: String, metadata: Metadata.MetadataItem?) =
            PreviewState.Mini(partnerLogoUrls = logos, title = title, description = subtitle, metadata = metadata, backgroundImage = previewImage)
    }

    /**
     * Sealed, so a `when` over PreviewState can be exhaustive without an else branch, and every
     * such `when` must handle any subtype added here.
     */
    /** A preview's state, as the CatalogWithLanes demo names it (`State.None`: none shown). */
    typealias State = PreviewState

    sealed class PreviewState {
        /** The name the grid page gives the state with no preview shown ([Empty]). */
        companion object {
            val None: PreviewState get() = Empty

            /** The state with no preview shown, as the catalog grid demo 02 names it. */
            val PlaceholderPreview: PreviewState get() = Empty

            /** The catalog grid demo 02's lane preview: a mini preview. */
            fun PreviewItem(
                channelLogoUrl: String?,
                partnerLogoUrls: List<PartnerLogoItem>?,
                title: String,
                description: String,
                metadata: Metadata.MetadataItem?,
                backgroundImage: String? = null,
            ): PreviewState = Mini(channelLogoUrl, partnerLogoUrls, title, description, metadata, backgroundImage)
        }

        /** A preview that brings its own image (a recording's preview sets the page background with it). */
        sealed class Content : PreviewState() {
            abstract val imageUrl: String?
        }

        /**
         * Only title and description are required; everything else defaults to null or empty.
         */
        data class Stage(
            val preTitle: AnnotatedString? = null,
            val title: String,
            val artwork: String? = null,
            val channelLogoUrl: String? = null,
            val partnerLogoUrl: String? = null,
            val description: String,
            val buttons: List<PreviewButton> = emptyList(),
            val id: Int? = null,
            val laneId: Int? = null,
            val copyrightText: String? = null,
            val copyrightColor: Color? = null,
            val onSelection: (() -> Unit)? = null
        ) : PreviewState()

        data class StageNoAction(
            val title: String,
            val description: String? = null,
            val id: Int? = null,
            val laneId: Int? = null,
            val onSelection: (() -> Unit)? = null
        ) : PreviewState()

        data class StageLTV(
            val channelLogoUrl: String,
            val title: String,
            val button: PreviewButton,
            val id: Int? = null,
            val laneId: Int? = null,
            val onSelection: (() -> Unit)? = null
        ) : PreviewState() {
            /** The LTV stage demo's form: [logoModel] is the channel logo, [nowPlaying] the title. */
            constructor(logoModel: String, nowPlaying: String, button: PreviewButton) : this(channelLogoUrl = logoModel, title = nowPlaying, button = button)
        }

        data class FocusableText(
            val headline: String,
            val description: String?
        ) : PreviewState()

        data class Mini(
            val channelLogoUrl: String? = null,
            val partnerLogoUrls: List<PartnerLogoItem>? = null,
            val title: String,
            val description: String,
            val metadata: Metadata.MetadataItem? = null,
            val backgroundImage: String? = null,
            val customGradientColor: Color? = null,
            val stageBehaviour: Behavior? = null,
            val batchText: String? = null,
            val recording: RecordingIndicatorType = RecordingIndicatorType.None
        ) : Content() {
            // The Android TV channel item's form (app.channel2.toPreview): [subtitle] is the description.
            constructor(title: String, subtitle: String, imageURI: image.ImageSource?) :
                this(title = title, description = subtitle, backgroundImage = imageURI?.url)

            override val imageUrl: String? get() = backgroundImage
        }

        /**
         * A data object has one instance, so equality and toString go by type.
         */
        data object Empty : PreviewState()

        data class DetailPage(
            val channelLogoUrl: String? = null,
            val partnerLogoUrls: List<PartnerLogoItem>? = null,
            val title: String,
            val description: String,
            val metadata: Metadata.MetadataItem? = null,
            val recording: RecordingIndicatorType = RecordingIndicatorType.None,
            val extraText: String? = null
        ) : PreviewState() {
            /** The detail pages demo's form: [headline]/[subheadline] are the title and description. */
            constructor(partnerLogos: List<PartnerLogoItem>?, headline: String, subheadline: String, metadata: Metadata.MetadataItem?) :
                this(partnerLogoUrls = partnerLogos, title = headline, description = subheadline, metadata = metadata)
        }
    }

    enum class DetailpageType {
        Big,
        Small
    }

    enum class RecordingIndicatorType {
        None,
        Single,
        Series,
        TimeIsShort
    }

    /**
     * Data-class equality compares the onClick lambda by reference, so two buttons with the same
     * text and icon but separately created handlers are not equal.
     */
    data class PreviewButton(
        val text: String? = null,
        val icon: Int? = null,
        val progress: Float? = null,
        val onClick: () -> Unit = {}
    ) {
        /** A button by its [caption] and icon [iconResId], as the stage demo names them. */
        constructor(caption: String, iconResId: Int) : this(text = caption, icon = iconResId)

        /** The LTV stage demo's form: [iconKey] is the icon, [progress] the button's progress. */
        constructor(text: String, iconKey: Int, progress: Float) : this(text = text, icon = iconKey, progress = progress)

        /** The regular stage demo's form: [title] is the text, [intent] the icon ([unused] keeps the form apart). */
        constructor(title: String, intent: Int, unused: Unit = Unit) : this(text = title, icon = intent)
    }
}
