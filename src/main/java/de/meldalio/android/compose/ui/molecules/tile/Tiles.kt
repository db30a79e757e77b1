package de.meldalio.android.compose.ui.molecules.tile

import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import bbcode.FormattedText
import bbcode.appendRegular
import de.meldalio.android.compose.ui.R
import de.meldalio.android.compose.ui.text.FormattedStringStyles
import app.navigation.layer.FocusComponent
import de.meldalio.android.compose.navigation.MeasurementRefPoints
import app.navigation.layer.NavigationOverrides
import androidx.compose.ui.text.SpanStyle

/**
 * Groups the tile models and their helpers. The companion TileDefaults itself implements Tiles, so
 * background can be called as Tiles.background(...) from any composable. Each typography list
 * holds three composable lambdas in a fixed order: regular, bold, then strike-through. A style is
 * built only when its lambda runs inside composition.
 */
interface Tiles {

    /** The tile kinds of the grid page: a featured item's tile and a grid item's tile. */
    typealias FeaturedTile = AudioTile<*>
    /** Any tile (the lanes template's name for a base tile). */
    typealias Tile<ST, T> = BaseTile<ST, T>
    /** A tile's data (the structured grid page's name for a base tile). */
    typealias TileData<ST, T> = BaseTile<ST, T>
    /** A lane's tile, as the BelviLia grid names it. */
    typealias LaneItem<ST, T> = BaseTile<ST, T>
    typealias GridTile = TypedTile<*, *>
    /** The search page's names for a landscape (typed) and a portrait (simple) tile. */
    typealias ILandscapeTile<ST, T> = TypedTile<ST, T>
    typealias IPortraitTile<ST, T> = SimpleTile<ST, T>
    /** The mini player's episode lane's names: a lane tile (landscape) and an episode's tile (the VOD player's content tile). */
    typealias TileEntry<ST, T> = TypedTile<ST, T>
    typealias EpisodeTile = ContentTile<*>

    /** @suppress */
    object Constants {

        enum class MovingBehavior {
            Disabled,
            Active,
            InActive
        }

        enum class DeleteBehavior {
            Disabled,
            Active,
            InActive
        }
    }

    /**
     * Declares no members of its own; PortraitTile is its only implementation here.
     */
    sealed interface SimpleTile<ST, T>: BaseTile<ST, T>

    /**
     * Implemented by ContentTile and FunctionalTile. It redeclares the BaseTile members with
     * unchanged types, so it adds no contract beyond marking those two classes.
     */
    sealed interface TypedTile<ST, T>: BaseTile<ST, T>, ConfigurableTile {
        /** @suppress Do not display in docs. */
        override val id: String?
        /** @suppress Do not display in docs. */
        override val extraData: T?
        /** @suppress Do not display in docs. */
        override val onClick: () -> Unit
        /** @suppress Do not display in docs. */
        override val onFocusOut: ((FocusComponent) -> Unit)?
        /** @suppress Do not display in docs. */
        override val onFocusIn: ((FocusComponent) -> Unit)?
        /** @suppress Do not display in docs. */
        override val onUpdateRequested: ((FocusComponent) -> Unit)?
        /** @suppress Do not display in docs. */
        override val type: String?
    }

    /** A tile that a lane's content is configured with (a content or functional tile), as the maxi player counts its lanes' tiles. */
    interface ConfigurableTile

    /**
     * Root of every tile model. Because it is sealed, its implementations are fixed to this module
     * and package, so a when over BaseTile can be exhaustive without an else branch; adding a tile
     * class makes such a when stop compiling until the new class is handled. ST names the type of
     * the tile's text: String for PortraitTile, ContentTile and AudioTile, and FormattedText for
     * SquaredTile and FunctionalTile. No member uses ST. T is the type of extraData.
     * contentDescription has no default and is not nullable in any tile, so every tile must be
     * given one. onClick is non-null and defaults to an empty lambda, so it can always be invoked.
     * The focus and update callbacks are null when unset and must be null-checked.
     */
    sealed interface BaseTile<ST, T> {
        /** @suppress Do not display in docs. */
        val id: String?
        /** @suppress Do not display in docs. */
        val extraData: T?
        /** @suppress Do not display in docs. */
        val onClick: () -> Unit
        /** @suppress Do not display in docs. */
        val onFocusOut: ((FocusComponent) -> Unit)?
        /** @suppress Do not display in docs. */
        val onFocusIn: ((FocusComponent) -> Unit)?
        /** @suppress Do not display in docs. */
        val onUpdateRequested: ((FocusComponent) -> Unit)?
        /** @suppress Do not display in docs. */
        val contentDescription: String
        /** @suppress Do not display in docs. */
        val type: String?
    }

    /**
     * Unlike ContentTile and AudioTile, defaultBackgroundIcon is nullable here. Its default is a
     * resource, but an explicit null leaves the tile with no fallback background.
     */
    data class PortraitTile<T>(
        override val extraData: T? = null,
        /** @suppress Do not display in docs. */
        override val type: String? = null,
        /** @suppress Do not display in docs. */
        override val id: String? = null,
        /** @suppress Do not display in docs. */
        val text: String? = null,
        /** @suppress Do not display in docs. */
        override val contentDescription: String,
        /** @suppress Do not display in docs. */
        val autofocus: Boolean = false,
        /** @suppress Do not display in docs. */
        val disabled: Boolean = false,
        /** @suppress Do not display in docs. */
        val refPoints: MeasurementRefPoints? = null,
        /** @suppress Do not display in docs. */
        val overrides: NavigationOverrides? = null,
        /** @suppress Do not display in docs. */
        override val onFocusIn: ((FocusComponent) -> Unit)? = null,
        /** @suppress Do not display in docs. */
        override val onFocusOut: ((FocusComponent) -> Unit)? = null,
        /** @suppress Do not display in docs. */
        val onReady: ((FocusComponent) -> Unit)? = null,
        /** @suppress Do not display in docs. */
        override val onClick: (() -> Unit) = {},
        /** @suppress Do not display in docs. */
        override val onUpdateRequested: ((FocusComponent) -> Unit)? = null,
        /** @suppress Do not display in docs. */
        val role: String? = null,
        /** @suppress Do not display in docs. */
        val initials: String? = null,
        /** @suppress Do not display in docs. */
        val backgroundImageUrl: String? = null,
        /** @suppress Do not display in docs. */
        val defaultBackgroundIcon: Int? = R.drawable.tile_portrait_default_background,
        /** @suppress Do not display in docs. */
        val topIcon: Int? = null,
        /** @suppress Do not display in docs. */
        val content: (@Composable () -> Unit)? = null,
    ): Tiles.SimpleTile<String, T> {
        /** The detail pages demo's person tile: [key] is the id, [headline] the text, [imageDefaultUrl] the image ([imageMaskBgUrl] has no slot). */
        constructor(key: String, headline: String, imageMaskBgUrl: String, imageDefaultUrl: String? = null) :
            this(id = key, text = headline, contentDescription = headline, backgroundImageUrl = imageDefaultUrl)
    }

    /**
     * Implements BaseTile directly rather than SimpleTile or TypedTile. text is FormattedText; the
     * secondary constructor accepts a plain String instead.
     */
    data class SquaredTile<T>(
        /** @suppress Do not display in docs. */
        override val extraData: T? = null,
        /** @suppress Do not display in docs. */
        override val type: String? = null,
        /** @suppress Do not display in docs. */
        override val id: String? = null,
        /** @suppress Do not display in docs. */
        val text: FormattedText? = null,
        /** @suppress Do not display in docs. */
        override val contentDescription: String,
        /** @suppress Do not display in docs. */
        val autofocus: Boolean = false,
        /** @suppress Do not display in docs. */
        val disabled: Boolean = false,
        /** @suppress Do not display in docs. */
        val refPoints: MeasurementRefPoints? = null,
        /** @suppress Do not display in docs. */
        val overrides: NavigationOverrides? = null,
        /** @suppress Do not display in docs. */
        override val onFocusIn: ((FocusComponent) -> Unit)? = null,
        /** @suppress Do not display in docs. */
        override val onFocusOut: ((FocusComponent) -> Unit)? = null,
        /** @suppress Do not display in docs. */
        val onReady: ((FocusComponent) -> Unit)? = null,
        /** @suppress Do not display in docs. */
        override val onClick: (() -> Unit) = {},
        /** @suppress Do not display in docs. */
        override val onUpdateRequested: ((FocusComponent) -> Unit)? = null,
        /** @suppress Do not display in docs. */
        val icon: Int? = null,
        /** @suppress Do not display in docs. */
        val backgroundImageUrl: String? = null,
        /** @suppress Do not display in docs. */
        val content: (@Composable () -> Unit)? = null,
    ): Tiles.BaseTile<FormattedText, T> {

        // String-text entry point. The text is wrapped into a one-run FormattedText, so text is
        // never null on tiles built here; an empty String still yields a FormattedText rather than
        // null. icon comes first positionally. backgroundImageUrl cannot be set from here and
        // stays null.
        constructor(
            icon: Int? = null,
            text: String,
            contentDescription: String,
            autofocus: Boolean = false,
            disabled: Boolean = false,
            refPoints: MeasurementRefPoints? = null,
            overrides: NavigationOverrides? = null,
            onFocusIn: ((FocusComponent) -> Unit)? = null,
            onFocusOut: ((FocusComponent) -> Unit)? = null,
            onReady: ((FocusComponent) -> Unit)? = null,
            onClick: (() -> Unit) = {},
            onUpdateRequested: ((FocusComponent) -> Unit)? = null,
            extraData: T? = null,
            type: String? = null,
            id: String? = null,
            content: (@Composable () -> Unit)? = null,
        ) : this(
            extraData,
            type,
            id,
            FormattedText.Builder().appendRegular(text).toFormattedString(),
            contentDescription,
            autofocus,
            disabled,
            refPoints,
            overrides,
            onFocusIn,
            onFocusOut,
            onReady,
            onClick,
            onUpdateRequested,
            icon = icon,
            content = content,
        )
    }

    /**
     * A squared lane tile as the lane demos give it: [tileKey] names it; it shows an image
     * ([tileImageDrawableId]), an icon, and a plain ([tileText1]) or formatted ([tileText1Raw]) line.
     */
    data class TileProps<T>(
        val tileKey: String,
        val tileImageDrawableId: Int? = null,
        val tileIconDrawableId: Int? = null,
        val tileText1: String? = null,
        val tileText1Raw: FormattedText? = null,
        val extraData: T? = null,
    ) {
        /** The squared tile that draws it; the formatted line wins over the plain one. */
        fun toSquaredTile(): SquaredTile<T> = SquaredTile(
            extraData = extraData,
            id = tileKey,
            text = tileText1Raw ?: tileText1?.let { FormattedText.Builder().appendRegular(it).toFormattedString() },
            contentDescription = tileText1 ?: tileKey,
            icon = tileIconDrawableId,
            backgroundImageUrl = tileImageDrawableId?.let { app.lane.resourceUrl(it) },
        )
    }

    /**
     * defaultBackgroundIcon is a non-null Int here. The constructor taking
     * defaultBackgroundIconNull maps null back to the same default resource, so this property
     * never holds null.
     */
    data class ContentTile<T>(
        /** @suppress Do not display in docs. */
        override val extraData: T? = null,
        /** @suppress Do not display in docs. */
        override val type: String? = null,
        /** @suppress Do not display in docs. */
        override val id: String? = null,
        /** @suppress Do not display in docs. */
        val text: String? = null,
        /** @suppress Do not display in docs. */
        override val contentDescription: String,
        /** @suppress Do not display in docs. */
        val autofocus: Boolean = false,
        /** @suppress Do not display in docs. */
        val disabled: Boolean = false,
        /** @suppress Do not display in docs. */
        val refPoints: MeasurementRefPoints? = null,
        /** @suppress Do not display in docs. */
        val overrides: NavigationOverrides? = null,
        /** @suppress Do not display in docs. */
        override val onFocusIn: ((FocusComponent) -> Unit)? = null,
        /** @suppress Do not display in docs. */
        override val onFocusOut: ((FocusComponent) -> Unit)? = null,
        /** @suppress Do not display in docs. */
        val onReady: ((FocusComponent) -> Unit)? = null,
        /** @suppress Do not display in docs. */
        override val onClick: (() -> Unit) = {},
        /** @suppress Do not display in docs. */
        override val onUpdateRequested: ((FocusComponent) -> Unit)? = null,
        /** @suppress Do not display in docs. */
        val backgroundImageUrl: String? = null,
        /** @suppress Do not display in docs. */
        val backgroundImageDrawable: android.graphics.drawable.Drawable? = null,
        /** @suppress Do not display in docs. */
        val defaultBackgroundIcon: Int = R.drawable.tile_content_default_background,
        /** @suppress Do not display in docs. */
        val channelLogoUrl: String? = null,
        /** @suppress Do not display in docs. */
        val channelLogoDrawable: android.graphics.drawable.Drawable? = null,
        /** @suppress Do not display in docs. */
        val progress: Float? = null,
        /** @suppress Do not display in docs. */
        val titleIcon: Int? = null,
        /** @suppress Do not display in docs. */
        val editorialLabel: String? = null,
        /** @suppress Do not display in docs. */
        val systemLabel: String? = null,
        /** @suppress Do not display in docs. */
        val iconLabel: Int? = null,
        /** @suppress Do not display in docs. */
        val topNumber: Int? = null,
        /** @suppress Do not display in docs. */
        val content: (@Composable () -> Unit)? = null,
    ): Tiles.TypedTile<String, T> {

        // The installed-apps demo's form: [name] is the id, [clickLabel] the description and
        // [content] the banner drawn as the background.
        constructor(
            name: String?,
            clickLabel: String,
            onClick: () -> Unit,
            content: android.graphics.drawable.Drawable,
        ) : this(null, null, name, null, clickLabel, onClick = onClick, backgroundImageUrl = null, backgroundImageDrawable = content)

        // The VOD player's tile form: [data] is the tile's data, [title] shown, [subtitle] read out, [imageUrl] drawn;
        // [onFocus]/[onBlur] run as the focus comes and goes, [content] is drawn over the tile.
        constructor(
            data: T,
            title: String? = null,
            subtitle: String,
            onFocus: ((FocusComponent) -> Unit)?,
            onBlur: ((FocusComponent) -> Unit)? = null,
            onClick: () -> Unit,
            imageUrl: String?,
            content: (@Composable () -> Unit)? = null,
        ) : this(extraData = data, text = title, contentDescription = subtitle, onFocusIn = onFocus, onFocusOut = onBlur,
            onClick = onClick, backgroundImageUrl = imageUrl, content = content)

        // The Android TV channel item's form (app.channel2.toTile): [model] is the tile's data, [title]
        // shown and read out, [channelLogo] drawn on [imageURI], [progressIndicatorInFraction] how much was watched.
        constructor(
            model: T,
            title: String,
            imageURI: image.ImageSource?,
            progressIndicatorInFraction: Float?,
            channelLogo: Drawable?,
            onFocusIn: ((FocusComponent) -> Unit)?,
            onClick: () -> Unit,
            onUpdateRequested: ((FocusComponent) -> Unit)?,
        ) : this(model, null, null, title, title, onFocusIn = onFocusIn, onClick = onClick, onUpdateRequested = onUpdateRequested,
            backgroundImageUrl = imageURI?.url, channelLogoDrawable = channelLogo, progress = progressIndicatorInFraction)

        // The partner lane's form (app.tiles.netflix.createNetflixTile): [tileData] is the tile's data,
        // [customTileId] its id, [imageData] the background, [topStartIcon] the icon on the title.
        constructor(
            tileData: T,
            customTileId: String?,
            contentDescription: String,
            imageData: String?,
            onFocusIn: ((FocusComponent) -> Unit)?,
            onClick: () -> Unit,
            onUpdateRequested: ((FocusComponent) -> Unit)?,
            topStartIcon: Int?,
        ) : this(tileData, null, customTileId, null, contentDescription, onFocusIn = onFocusIn, onClick = onClick,
            onUpdateRequested = onUpdateRequested, backgroundImageUrl = imageData, titleIcon = topStartIcon)

        // The TV-provider channel lane's form (ListChannelData): [title] is shown, [subtitle] below it,
        // [description] read out (the title when there is none), [tileImageUrl] the background.
        constructor(
            title: String,
            subtitle: String?,
            description: String?,
            tileImageUrl: String?,
            onClick: () -> Unit,
        ) : this(null, null, null, title, description ?: title, onClick = onClick, backgroundImageUrl = tileImageUrl, editorialLabel = subtitle)

        // The continue-watching lane's form (TvInputAccessDemoScreen): [title] is shown, [longdesc] read out,
        // [image] the background, [background] the channel logo drawn on it, [progress] how much was watched.
        constructor(
            title: String?,
            id: String,
            longdesc: String?,
            image: String?,
            background: Drawable?,
            progress: Float?,
            onClick: () -> Unit,
        ) : this(null, null, id, title, longdesc ?: title ?: id, onClick = onClick, backgroundImageUrl = image, channelLogoDrawable = background, progress = progress)

        // The TV-provider demo's form: [user] is the tile's own data, [title] is shown, [content] read out,
        // [image] the background.
        constructor(
            content: String?,
            user: T?,
            title: String,
            image: image.ImageSource?,
            onClick: () -> Unit,
        ) : this(user, null, null, title, content ?: title, onClick = onClick, backgroundImageUrl = image?.url)

        // Drawable-background overload. backgroundImageUrl is forced to null and
        // defaultBackgroundIcon keeps its default. The background therefore comes only from
        // backgroundImageDrawable or the default resource.
        constructor(
            extraData: T? = null,
            type: String? = null,
            id: String? = null,
            text: String? = null,
            contentDescription: String,
            autofocus: Boolean = false,
            disabled: Boolean = false,
            refPoints: MeasurementRefPoints? = null,
            overrides: NavigationOverrides? = null,
            onFocusIn: ((FocusComponent) -> Unit)? = null,
            onFocusOut: ((FocusComponent) -> Unit)? = null,
            onReady: ((FocusComponent) -> Unit)? = null,
            onClick: (() -> Unit) = {},
            onUpdateRequested: ((FocusComponent) -> Unit)? = null,
            backgroundImageDrawable: Drawable? = null,
            channelLogoUrl: String? = null,
            channelLogoDrawable: Drawable? = null,
            progress: Float? = null,
            titleIcon: Int? = null,
            editorialLabel: String? = null,
            systemLabel: String? = null,
            iconLabel: Int? = null,
            topNumber: Int? = null,
            content: (@Composable () -> Unit)? = null,
        ) : this(
            extraData,
            type,
            id,
            text,
            contentDescription,
            autofocus,
            disabled,
            refPoints,
            overrides,
            onFocusIn,
            onFocusOut,
            onReady,
            onClick,
            onUpdateRequested,
            backgroundImageUrl = null,
            backgroundImageDrawable = backgroundImageDrawable,
            channelLogoUrl = channelLogoUrl,
            channelLogoDrawable = channelLogoDrawable,
            progress = progress,
            titleIcon = titleIcon,
            editorialLabel = editorialLabel,
            systemLabel = systemLabel,
            iconLabel = iconLabel,
            topNumber = topNumber,
            content = content,
        )

        // Overload without any background image. backgroundImageUrl is forced to null and
        // backgroundImageDrawable stays null, which leaves defaultBackgroundIcon as the only
        // background source.
        constructor(
            extraData: T? = null,
            type: String? = null,
            id: String? = null,
            text: String? = null,
            contentDescription: String,
            autofocus: Boolean = false,
            disabled: Boolean = false,
            refPoints: MeasurementRefPoints? = null,
            overrides: NavigationOverrides? = null,
            onFocusIn: ((FocusComponent) -> Unit)? = null,
            onFocusOut: ((FocusComponent) -> Unit)? = null,
            onReady: ((FocusComponent) -> Unit)? = null,
            onClick: (() -> Unit) = {},
            onUpdateRequested: ((FocusComponent) -> Unit)? = null,
            channelLogoUrl: String? = null,
            channelLogoDrawable: Drawable? = null,
            progress: Float? = null,
            titleIcon: Int? = null,
            editorialLabel: String? = null,
            systemLabel: String? = null,
            iconLabel: Int? = null,
            topNumber: Int? = null,
            content: (@Composable () -> Unit)? = null,
        ) : this(
            extraData,
            type,
            id,
            text,
            contentDescription,
            autofocus,
            disabled,
            refPoints,
            overrides,
            onFocusIn,
            onFocusOut,
            onReady,
            onClick,
            onUpdateRequested,
            backgroundImageUrl = null,
            channelLogoUrl = channelLogoUrl,
            channelLogoDrawable = channelLogoDrawable,
            progress = progress,
            titleIcon = titleIcon,
            editorialLabel = editorialLabel,
            systemLabel = systemLabel,
            iconLabel = iconLabel,
            topNumber = topNumber,
            content = content,
        )

        // defaultBackgroundIconNull has no default, so this overload applies only when that
        // argument is passed. A null there maps to the same resource as the primary default.
        // backgroundImageDrawable cannot be set here and stays null.
        constructor(
            extraData: T? = null,
            type: String? = null,
            id: String? = null,
            text: String? = null,
            contentDescription: String,
            autofocus: Boolean = false,
            disabled: Boolean = false,
            backgroundImageUrl: String? = null,
            defaultBackgroundIconNull: Int?,
            refPoints: MeasurementRefPoints? = null,
            overrides: NavigationOverrides? = null,
            onFocusIn: ((FocusComponent) -> Unit)? = null,
            onFocusOut: ((FocusComponent) -> Unit)? = null,
            onReady: ((FocusComponent) -> Unit)? = null,
            onClick: (() -> Unit) = {},
            onUpdateRequested: ((FocusComponent) -> Unit)? = null,
            channelLogoUrl: String? = null,
            channelLogoDrawable: Drawable? = null,
            progress: Float? = null,
            titleIcon: Int? = null,
            editorialLabel: String? = null,
            systemLabel: String? = null,
            iconLabel: Int? = null,
            topNumber: Int? = null,
            content: (@Composable () -> Unit)? = null,
        ) : this(
            extraData,
            type,
            id,
            text,
            contentDescription,
            autofocus,
            disabled,
            refPoints,
            overrides,
            onFocusIn,
            onFocusOut,
            onReady,
            onClick,
            onUpdateRequested,
            backgroundImageUrl = backgroundImageUrl,
            defaultBackgroundIcon = defaultBackgroundIconNull ?: R.drawable.tile_content_default_background,
            channelLogoUrl = channelLogoUrl,
            channelLogoDrawable = channelLogoDrawable,
            progress = progress,
            titleIcon = titleIcon,
            editorialLabel = editorialLabel,
            systemLabel = systemLabel,
            iconLabel = iconLabel,
            topNumber = topNumber,
            content = content,
        )
    }

    /**
     * checked is the only var among the tile models. As a primary-constructor property it still
     * takes part in equals, hashCode, toString and copy, so changing it changes how the tile
     * compares. painter, imageUrl and channelLogoUrl can each be set only through some of the
     * overloads below, never all through one.
     */
    data class FunctionalTile<T>(
        /** @suppress Do not display in docs. */
        override val extraData: T? = null,
        /** @suppress Do not display in docs. */
        override val type: String? = null,
        /** @suppress Do not display in docs. */
        override val id: String? = null,
        /** @suppress Do not display in docs. */
        val text: FormattedText? = null,
        /** @suppress Do not display in docs. */
        override val contentDescription: String,
        /** @suppress Do not display in docs. */
        val autofocus: Boolean = false,
        /** @suppress Do not display in docs. */
        val disabled: Boolean = false,
        /** @suppress Do not display in docs. */
        val refPoints: MeasurementRefPoints? = null,
        /** @suppress Do not display in docs. */
        val overrides: NavigationOverrides? = null,
        /** @suppress Do not display in docs. */
        override val onFocusIn: ((FocusComponent) -> Unit)? = null,
        /** @suppress Do not display in docs. */
        override val onFocusOut: ((FocusComponent) -> Unit)? = null,
        /** @suppress Do not display in docs. */
        val onReady: ((FocusComponent) -> Unit)? = null,
        /** @suppress Do not display in docs. */
        override val onClick: (() -> Unit) = {},
        /** @suppress Do not display in docs. */
        override val onUpdateRequested: ((FocusComponent) -> Unit)? = null,
        /** @suppress Do not display in docs. */
        val backgroundImageUrl: String? = null,
        /** @suppress Do not display in docs. */
        val backgroundImageDrawable: android.graphics.drawable.Drawable? = null,
        /** @suppress Do not display in docs. */
        val topIcon: Int? = null,
        /** @suppress Do not display in docs. */
        var checked: Boolean = false,
        /** @suppress Do not display in docs. */
        val painter: Painter? = null,
        /** @suppress Do not display in docs. */
        val backgroundColor: Color? = null,
        /** @suppress Do not display in docs. */
        val channelLogoUrl: String? = null,
        /** @suppress Do not display in docs. */
        val imageUrl: String? = null,
        /** @suppress Do not display in docs. */
        val stageImageUrl: String? = null,
        /** @suppress Do not display in docs. */
        val content: (@Composable () -> Unit)? = null,
    ): Tiles.TypedTile<FormattedText, T> {

        // The installed-apps demo's form: [clickLabel] is the description, [dsl] the title and
        // [icon] the app's icon.
        constructor(
            id: String?,
            clickLabel: String,
            dsl: String,
            onClick: () -> Unit,
            icon: android.graphics.drawable.Drawable,
        ) : this(id = id, title = dsl, contentDescription = clickLabel, onClick = onClick, image = icon)

        // The Functional demo page's form: [leftSide] is the title (a String or a FormattedText),
        // [leftSideSmall] the description, [icon] the painter, [onViewClicked] the click, and
        // [rightSide] or [customView] is drawn as the tile's content. [wideLayout] is held only:
        // FunctionalTileBehavior has no wide size.
        constructor(
            leftSide: Any? = null,
            leftSideSmall: String,
            rightSide: Painter? = null,
            customView: Painter? = null,
            wideLayout: Boolean = false,
            onViewClicked: () -> Unit = {},
            icon: Painter? = null,
        ) : this(
            text = leftSide as? FormattedText ?: leftSide?.let { FormattedText.Builder(it.toString()).toFormattedString() },
            contentDescription = leftSideSmall,
            onClick = onViewClicked,
            painter = icon,
            content = (rightSide ?: customView)?.let { side -> { Image(side, contentDescription = null) } },
        )

        // FormattedText overload; its title becomes the primary text. It is the only secondary
        // constructor that passes channelLogoUrl. painter and imageUrl stay null.
        constructor(
            extraData: T? = null,
            type: String? = null,
            id: String? = null,
            title: FormattedText? = null,
            contentDescription: String,
            backgroundImageUrl: String? = null,
            backgroundImageDrawable: Drawable? = null,
            topIcon: Int? = null,
            autofocus: Boolean = false,
            disabled: Boolean = false,
            refPoints: MeasurementRefPoints? = null,
            overrides: NavigationOverrides? = null,
            onFocusIn: ((FocusComponent) -> Unit)? = null,
            onFocusOut: ((FocusComponent) -> Unit)? = null,
            onReady: ((FocusComponent) -> Unit)? = null,
            onClick: (() -> Unit) = {},
            onUpdateRequested: ((FocusComponent) -> Unit)? = null,
            checked: Boolean = false,
            backgroundColor: Color? = null,
            channelLogoUrl: String? = null,
            stageImageUrl: String? = null,
            content: (@Composable () -> Unit)? = null,
        ) : this(
            extraData,
            type,
            id,
            title,
            contentDescription,
            autofocus,
            disabled,
            refPoints,
            overrides,
            onFocusIn,
            onFocusOut,
            onReady,
            onClick,
            onUpdateRequested,
            backgroundImageUrl = backgroundImageUrl,
            backgroundImageDrawable = backgroundImageDrawable,
            topIcon = topIcon,
            checked = checked,
            backgroundColor = backgroundColor,
            channelLogoUrl = channelLogoUrl,
            stageImageUrl = stageImageUrl,
            content = content,
        )

        // The String-title overloads from here on wrap a non-null title into a one-run
        // FormattedText and keep a null title as null. This one turns image into a painter when
        // the tile is built, not when it is drawn. toBitmap sizes the bitmap from the drawable's
        // intrinsic size, so a drawable without a positive intrinsic width and height makes it
        // throw. channelLogoUrl and imageUrl stay null.
        constructor(
            extraData: T? = null,
            type: String? = null,
            id: String? = null,
            title: String? = null,
            contentDescription: String,
            backgroundImageUrl: String? = null,
            backgroundImageDrawable: Drawable? = null,
            topIcon: Int? = null,
            autofocus: Boolean = false,
            disabled: Boolean = false,
            refPoints: MeasurementRefPoints? = null,
            overrides: NavigationOverrides? = null,
            onFocusIn: ((FocusComponent) -> Unit)? = null,
            onFocusOut: ((FocusComponent) -> Unit)? = null,
            onReady: ((FocusComponent) -> Unit)? = null,
            onClick: (() -> Unit) = {},
            onUpdateRequested: ((FocusComponent) -> Unit)? = null,
            checked: Boolean = false,
            image: Drawable? = null,
            backgroundColor: Color? = null,
            stageImageUrl: String? = null,
            content: (@Composable () -> Unit)? = null,
        ) : this(
            extraData,
            type,
            id,
            if (title != null) FormattedText.Builder().appendRegular(title).toFormattedString() else null,
            contentDescription,
            autofocus,
            disabled,
            refPoints,
            overrides,
            onFocusIn,
            onFocusOut,
            onReady,
            onClick,
            onUpdateRequested,
            backgroundImageUrl = backgroundImageUrl,
            backgroundImageDrawable = backgroundImageDrawable,
            topIcon = topIcon,
            checked = checked,
            // The drawable is rendered through a bitmap-backed painter.
            painter = if (image != null) BitmapPainter(image.toBitmap().asImageBitmap()) else null,
            backgroundColor = backgroundColor,
            stageImageUrl = stageImageUrl,
            content = content,
        )

        // Takes no image argument at all, so painter and imageUrl stay null. channelLogoUrl also
        // stays null.
        constructor(
            extraData: T? = null,
            type: String? = null,
            id: String? = null,
            title: String? = null,
            contentDescription: String,
            backgroundImageUrl: String? = null,
            backgroundImageDrawable: Drawable? = null,
            topIcon: Int? = null,
            autofocus: Boolean = false,
            disabled: Boolean = false,
            refPoints: MeasurementRefPoints? = null,
            overrides: NavigationOverrides? = null,
            onFocusIn: ((FocusComponent) -> Unit)? = null,
            onFocusOut: ((FocusComponent) -> Unit)? = null,
            onReady: ((FocusComponent) -> Unit)? = null,
            onClick: (() -> Unit) = {},
            onUpdateRequested: ((FocusComponent) -> Unit)? = null,
            checked: Boolean = false,
            backgroundColor: Color? = null,
            stageImageUrl: String? = null,
            content: (@Composable () -> Unit)? = null,
        ) : this(
            extraData,
            type,
            id,
            if (title != null) FormattedText.Builder().appendRegular(title).toFormattedString() else null,
            contentDescription,
            autofocus,
            disabled,
            refPoints,
            overrides,
            onFocusIn,
            onFocusOut,
            onReady,
            onClick,
            onUpdateRequested,
            backgroundImageUrl = backgroundImageUrl,
            backgroundImageDrawable = backgroundImageDrawable,
            topIcon = topIcon,
            checked = checked,
            backgroundColor = backgroundColor,
            stageImageUrl = stageImageUrl,
            content = content,
        )

        // The given Painter is stored as painter unchanged, with no bitmap conversion. imageUrl
        // and channelLogoUrl stay null.
        constructor(
            extraData: T? = null,
            type: String? = null,
            id: String? = null,
            title: String? = null,
            contentDescription: String,
            backgroundImageUrl: String? = null,
            backgroundImageDrawable: Drawable? = null,
            topIcon: Int? = null,
            autofocus: Boolean = false,
            disabled: Boolean = false,
            refPoints: MeasurementRefPoints? = null,
            overrides: NavigationOverrides? = null,
            onFocusIn: ((FocusComponent) -> Unit)? = null,
            onFocusOut: ((FocusComponent) -> Unit)? = null,
            onReady: ((FocusComponent) -> Unit)? = null,
            onClick: (() -> Unit) = {},
            onUpdateRequested: ((FocusComponent) -> Unit)? = null,
            checked: Boolean = false,
            icon: Painter? = null,
            backgroundColor: Color? = null,
            stageImageUrl: String? = null,
            content: (@Composable () -> Unit)? = null,
        ) : this(
            extraData,
            type,
            id,
            if (title != null) FormattedText.Builder().appendRegular(title).toFormattedString() else null,
            contentDescription,
            autofocus,
            disabled,
            refPoints,
            overrides,
            onFocusIn,
            onFocusOut,
            onReady,
            onClick,
            onUpdateRequested,
            backgroundImageUrl = backgroundImageUrl,
            backgroundImageDrawable = backgroundImageDrawable,
            topIcon = topIcon,
            checked = checked,
            painter = icon,
            backgroundColor = backgroundColor,
            stageImageUrl = stageImageUrl,
            content = content,
        )

        // Only overload that sets imageUrl. painter stays null here, so a tile built this way
        // carries an image URL but no painter.
        constructor(
            extraData: T? = null,
            type: String? = null,
            id: String? = null,
            title: String? = null,
            contentDescription: String,
            backgroundImageUrl: String? = null,
            backgroundImageDrawable: Drawable? = null,
            topIcon: Int? = null,
            autofocus: Boolean = false,
            disabled: Boolean = false,
            refPoints: MeasurementRefPoints? = null,
            overrides: NavigationOverrides? = null,
            onFocusIn: ((FocusComponent) -> Unit)? = null,
            onFocusOut: ((FocusComponent) -> Unit)? = null,
            onReady: ((FocusComponent) -> Unit)? = null,
            onClick: (() -> Unit) = {},
            onUpdateRequested: ((FocusComponent) -> Unit)? = null,
            checked: Boolean = false,
            imageUrl: String? = null,
            backgroundColor: Color? = null,
            stageImageUrl: String? = null,
            content: (@Composable () -> Unit)? = null,
        ) : this(
            extraData,
            type,
            id,
            if (title != null) FormattedText.Builder().appendRegular(title).toFormattedString() else null,
            contentDescription,
            autofocus,
            disabled,
            refPoints,
            overrides,
            onFocusIn,
            onFocusOut,
            onReady,
            onClick,
            onUpdateRequested,
            backgroundImageUrl = backgroundImageUrl,
            backgroundImageDrawable = backgroundImageDrawable,
            topIcon = topIcon,
            checked = checked,
            backgroundColor = backgroundColor,
            imageUrl = imageUrl,
            stageImageUrl = stageImageUrl,
            content = content,
        )

        /** The VOD player page's form of [copy]: the tile with [onFocus] as its focus-in action and [onClick]. */
        fun copy(onFocus: ((FocusComponent) -> Unit)?, onClick: () -> Unit) = copy(onFocusIn = onFocus, onClick = onClick)

        companion object {
            /**
             * The VOD player page's functional tiles: [id], the [title] shown, the [text] read out, the top [icon] or
             * the [image] url.
             */
            operator fun invoke(id: String, title: String? = null, text: String, icon: Int? = null, image: String? = null): FunctionalTile<String> =
                FunctionalTile(
                    id = id,
                    text = title?.let { FormattedText.Builder().appendRegular(it).toFormattedString() },
                    contentDescription = text,
                    topIcon = icon,
                    imageUrl = image,
                )
        }
    }

    /**
     * Implements BaseTile directly, like SquaredTile. defaultBackgroundIcon is a non-null Int with
     * its own default resource, so it cannot be cleared to null.
     */
    data class AudioTile<T>(
        /** @suppress Do not display in docs. */
        override val extraData: T? = null,
        /** @suppress Do not display in docs. */
        override val type: String? = null,
        /** @suppress Do not display in docs. */
        override val id: String? = null,
        /** @suppress Do not display in docs. */
        val text: String? = null,
        /** @suppress Do not display in docs. */
        override val contentDescription: String,
        /** @suppress Do not display in docs. */
        val autofocus: Boolean = false,
        /** @suppress Do not display in docs. */
        val disabled: Boolean = false,
        /** @suppress Do not display in docs. */
        val refPoints: MeasurementRefPoints? = null,
        /** @suppress Do not display in docs. */
        val overrides: NavigationOverrides? = null,
        /** @suppress Do not display in docs. */
        override val onFocusIn: ((FocusComponent) -> Unit)? = null,
        /** @suppress Do not display in docs. */
        override val onFocusOut: ((FocusComponent) -> Unit)? = null,
        /** @suppress Do not display in docs. */
        val onReady: ((FocusComponent) -> Unit)? = null,
        /** @suppress Do not display in docs. */
        override val onClick: (() -> Unit) = {},
        /** @suppress Do not display in docs. */
        override val onUpdateRequested: ((FocusComponent) -> Unit)? = null,
        /** @suppress Do not display in docs. */
        val backgroundImageUrl: String? = null,
        /** @suppress Do not display in docs. */
        val defaultBackgroundIcon: Int = R.drawable.tile_audio_default_background,
        /** @suppress Do not display in docs. */
        val topIcon: Int? = null,
        /** @suppress Do not display in docs. */
        val content: (@Composable () -> Unit)? = null,
    ): Tiles.BaseTile<String, T>

    /** @suppress */
    companion object TileDefaults : Tiles {
        /** A content tile in the maxi player demo's form: [title] is its text and description, [imageUrl] its background image. */
        fun ContentTile(id: String, title: String, imageUrl: String): ContentTile<Any?> =
            ContentTile<Any?>(id = id, text = title, contentDescription = title, backgroundImageUrl = imageUrl.ifEmpty { null })

        /**
         * Get primary typography items for Tile components.
         *
         * @return List of primary typography items.
         */
        val primaryItems: List<@Composable () -> Pair<FormattedStringStyles, SpanStyle>> = listOf<@Composable () -> Pair<FormattedStringStyles, SpanStyle>>({ TilesRegularTypographyA.createStyle() }, { TilesBoldTypographyA.createStyle() }, { TilesStrikeThroughTypographyA.createStyle() })

        /**
         * Get secondary typography items for Tile components.
         *
         * @return List of secondary typography items.
         */
        val secondaryItems: List<@Composable () -> Pair<FormattedStringStyles, SpanStyle>> = listOf<@Composable () -> Pair<FormattedStringStyles, SpanStyle>>({ TilesRegularTypographyB.createStyle() }, { TilesBoldTypographyB.createStyle() }, { TilesStrikeThroughTypographyB.createStyle() })

        /**
         * Get tertiary typography items for Tile components.
         *
         * @return List of tertiary typography items.
         */
        val tertiaryItems: List<@Composable () -> Pair<FormattedStringStyles, SpanStyle>> = listOf<@Composable () -> Pair<FormattedStringStyles, SpanStyle>>({ TilesRegularTypographyC.createStyle() }, { TilesBoldTypographyC.createStyle() }, { TilesStrikeThroughTypographyC.createStyle() })
    }

    /** Linear gradient running from (tileWidth, 0) to (0, tileHeight). */
    @Composable
    fun background(defaultColor: Color, selectColor: Color): Brush {
        // Density is read from composition, which is why this function is @Composable. tileWidth
        // and tileHeight are Dp values and are turned into pixels with this density, so the brush
        // changes when density changes.
        val density = LocalDensity.current
        // Stop 0.0 puts start at the start offset and stop 1.0 puts end at the end offset. The
        // array is spread into the vararg Pair overload.
        val colorStops: Array<Pair<Float, Color>> = arrayOf(0.0f to defaultColor, 1.0f to selectColor)
        // Offsets are absolute pixels, not fractions of the drawn size. For example, with density
        // 2.0 and a 160.dp by 90.dp tile, the gradient runs from (320f, 0f) to (0f, 180f),
        // top-right to bottom-left. The default Clamp tile mode fills anything beyond those points
        // with the end colors, so a larger area shows flat color past them.
        return Brush.linearGradient(
            *colorStops,
            start = Offset(with(density) { Constants.M_TILE_CONTENT_WIDTH.toPx() }, 0.0f),
            end = Offset(0.0f, with(density) { Constants.M_TILE_CONTENT_HEIGHT.toPx() }),
        )
    }
}

/**
 * Every tile dimension is halved from its written value. The regular tile is 417 x 234 → 208.5 x
 * 117 dp; the small one is 228 x 129 → 114 x 64.5 dp.
 */
val Tiles.Constants.M_TILE_CONTENT_HEIGHT get() = 234.dp.div(2)
val Tiles.Constants.M_TILE_CONTENT_HEIGHT_SMALL get() = 129.dp.div(2)

val Tiles.Constants.M_TILE_CONTENT_WIDTH get() = 417.dp.div(2)
val Tiles.Constants.M_TILE_CONTENT_WIDTH_SMALL get() = 228.dp.div(2)
