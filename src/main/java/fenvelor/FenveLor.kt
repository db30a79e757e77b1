package fenvelor

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.AnnotatedString
import app.navigation.layer.FocusComponent
import bbcode.FormattedText
import bbcode.appendRegular
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.systemmonitoring.LaneTypes

interface FenveLor {
    /** A personal bar item and its spacer, as the CatalogWithLanes demo names them. */
    typealias Item<T> = FenveLorItem<T>
    typealias Spacer<T> = FenveLorSpacer<T>

    /**
     * A interface for defining tiles to be displayed inside a personal bar.
     */
    interface FenveLorItem<T> {
        /**
         * Only FenveLorTile and FenveLorTileEditMode take this from the caller; spacers and
         * add buttons return fixed negative values.
         */
        val id: Int
        val extraData: T?
        val onClick: (() -> Unit)?
        val onFocusIn: ((FocusComponent) -> Unit)?
        val onFocusOut: ((FocusComponent) -> Unit)?
    }

    /**
     * Data class equality includes the callback properties, and lambdas compare by reference, so
     * two tiles built with freshly created lambdas are never equal even when every other field
     * matches.
     */
    data class FenveLorTile<T>(
        override val id: Int,
        override val extraData: T? = null,
        override val onClick: (() -> Unit)? = null,
        override val onFocusIn: ((FocusComponent) -> Unit)? = null,
        override val onFocusOut: ((FocusComponent) -> Unit)? = null,
        val sortId: String? = null,
        val title: FormattedText? = null,
        val foregroundImageUrl: String? = null,
        val backgroundImageUrl: String? = null,
        val backgroundImageOnFocusUrl: String? = null,
        val editorialLabel: String? = null,
        val notification: Int? = null,
        val dotIndicator: Boolean? = null,
        @DrawableRes
        val icon: Int? = null,
        val backgroundBrush: Brush? = null,
        val checked: Boolean? = null,
        val autoFocus: Boolean = false,
        val laneId: Int? = null
    ): FenveLorItem<T> {
        /**
         * Convenience overload taking a plain String title; it always sets sortId to null, so
         * tiles needing a sortId must use the primary constructor.
         */
        constructor(
            id: Int,
            extraData: T? = null,
            onClick: (() -> Unit)? = null,
            onFocusIn: ((FocusComponent) -> Unit)? = null,
            onFocusOut: ((FocusComponent) -> Unit)? = null,
            title: String? = null,
            foregroundImageUrl: String? = null,
            backgroundImageUrl: String? = null,
            backgroundImageOnFocusUrl: String? = null,
            editorialLabel: String? = null,
            notification: Int? = null,
            dotIndicator: Boolean? = null,
            icon: Int? = null,
            backgroundBrush: Brush? = null,
            checked: Boolean? = null,
            autoFocus: Boolean = false,
            laneId: Int? = null
        ) : this(
            id = id,
            extraData = extraData,
            onClick = onClick,
            onFocusIn = onFocusIn,
            onFocusOut = onFocusOut,
            sortId = null,
            title = title?.let {
                // A non-null string becomes regular-styled formatted text; a null title stays null
                // rather than becoming empty text.
                FormattedText.Builder()
                    .appendRegular(it).toFormattedString()
            },
            foregroundImageUrl = foregroundImageUrl,
            backgroundImageUrl = backgroundImageUrl,
            backgroundImageOnFocusUrl = backgroundImageOnFocusUrl,
            editorialLabel = editorialLabel,
            notification = notification,
            dotIndicator = dotIndicator,
            icon = icon,
            backgroundBrush = backgroundBrush,
            checked = checked,
            autoFocus = autoFocus,
            laneId = laneId
        )

        /** The lane examples' form: tile [tileId] titled [text], its [icon], [background] and editorial [labelText]. */
        constructor(tileId: Int, text: String, icon: Int?, background: Brush, labelText: String) :
            this(id = tileId, title = text, icon = icon, backgroundBrush = background, editorialLabel = labelText)
    }

    data class FenveLorAddButton<T>(
        override val extraData: T? = null,
        override val onClick: (() -> Unit)? = null,
        val disabled: Boolean = false
    ): FenveLorItem<T> {
        /**
         * Fixed at -2 and not a constructor property, so copy() cannot change it and every add
         * button shares it; tile ids must avoid -2 (and -1, used by spacers) to stay
         * distinguishable by id alone.
         */
        override val id: Int get() = -2 // reserved id for add button
        /**
         * Always null, so an add button never reacts to focus changes; only onClick can be
         * supplied.
         */
        override val onFocusIn: ((FocusComponent) -> Unit)? get() = null
        override val onFocusOut: ((FocusComponent) -> Unit)? get() = null
    }

    data class FenveLorTileEditMode<T>(
        override val id: Int,
        override val extraData: T? = null,
        override val onClick: (() -> Unit)? = null,
        override val onFocusIn: ((FocusComponent) -> Unit)? = null,
        override val onFocusOut: ((FocusComponent) -> Unit)? = null,
        val sortId: String? = null,
        val title: FormattedText? = null,
        val foregroundImageUrl: String? = null,
        val backgroundImageUrl: String? = null,
        val backgroundImageOnFocusUrl: String? = null,
        @DrawableRes
        val icon: Int? = null,
        val backgroundBrush: Brush? = null,
        val locked: Boolean = false,
        val disabled: Boolean = false,
        val onClickAction: String? = null,
        val editModeLeftMovingBehavior: Tiles.Constants.MovingBehavior =
            Tiles.Constants.MovingBehavior.Disabled,
        val editModeRightMovingBehavior: Tiles.Constants.MovingBehavior =
            Tiles.Constants.MovingBehavior.Disabled,
        val editModeDeleteBehavior: Tiles.Constants.DeleteBehavior =
            Tiles.Constants.DeleteBehavior.Disabled,
        val editModeSelected: Boolean = false,
        val editModeChangeable: Boolean = false,
        val editModeMoveable: Boolean = false,
        val editModeMovementDistance: Int = 0,
        val editModeFocusAfterAdd: Boolean = false,
        val onDeleteClick: (() -> Unit)? = null,
        val onDeleteFocusIn: ((FocusComponent) -> Unit)? = null,
        val onDeleteFocusOut: ((FocusComponent) -> Unit)? = null
    ) : FenveLorItem<T> {
        // Unlike the tile overload, this one passes sortId through; only the title is converted.
        constructor(
            id: Int,
            extraData: T? = null,
            onClick: (() -> Unit)? = null,
            onFocusIn: ((FocusComponent) -> Unit)? = null,
            onFocusOut: ((FocusComponent) -> Unit)? = null,
            sortId: String? = null,
            title: String? = null,
            foregroundImageUrl: String? = null,
            backgroundImageUrl: String? = null,
            backgroundImageOnFocusUrl: String? = null,
            @DrawableRes
            icon: Int? = null,
            backgroundBrush: Brush? = null,
            locked: Boolean = false,
            disabled: Boolean = false,
            onClickAction: String? = null,
            editModeLeftMovingBehavior: Tiles.Constants.MovingBehavior =
                Tiles.Constants.MovingBehavior.Disabled,
            editModeRightMovingBehavior: Tiles.Constants.MovingBehavior =
                Tiles.Constants.MovingBehavior.Disabled,
            editModeDeleteBehavior: Tiles.Constants.DeleteBehavior =
                Tiles.Constants.DeleteBehavior.Disabled,
            editModeSelected: Boolean = false,
            editModeChangeable: Boolean = false,
            editModeMoveable: Boolean = false,
            editModeMovementDistance: Int = 0,
            editModeFocusAfterAdd: Boolean = false,
            onDeleteClick: (() -> Unit)? = null,
            onDeleteFocusIn: ((FocusComponent) -> Unit)? = null,
            onDeleteFocusOut: ((FocusComponent) -> Unit)? = null
        ) : this(
            id = id,
            extraData = extraData,
            onClick = onClick,
            onFocusIn = onFocusIn,
            onFocusOut = onFocusOut,
            sortId = sortId,
            title = title?.let {
                // Null stays null; any other string, including an empty one, is wrapped as
                // regular-styled text.
                FormattedText.Builder()
                    .appendRegular(it).toFormattedString()
            },
            foregroundImageUrl = foregroundImageUrl,
            backgroundImageUrl = backgroundImageUrl,
            backgroundImageOnFocusUrl = backgroundImageOnFocusUrl,
            icon = icon,
            backgroundBrush = backgroundBrush,
            locked = locked,
            disabled = disabled,
            onClickAction = onClickAction,
            editModeLeftMovingBehavior = editModeLeftMovingBehavior,
            editModeRightMovingBehavior = editModeRightMovingBehavior,
            editModeDeleteBehavior = editModeDeleteBehavior,
            editModeSelected = editModeSelected,
            editModeChangeable = editModeChangeable,
            editModeMoveable = editModeMoveable,
            editModeMovementDistance = editModeMovementDistance,
            editModeFocusAfterAdd = editModeFocusAfterAdd,
            onDeleteClick = onDeleteClick,
            onDeleteFocusIn = onDeleteFocusIn,
            onDeleteFocusOut = onDeleteFocusOut,
        )
    }

    /**
     * A data class for a spacer item; To be used for spacing between tiles
     * inside a personal bar.
     */
    data class FenveLorSpacer<T>(
        override val extraData: T? = null,
    ) : FenveLorItem<T> {
        /**
         * Fixed at -1 for every spacer; being outside the constructor, it plays no part in equals
         * or hashCode, so two spacers are equal whenever their extraData is.
         */
        override val id: Int get() = -1 // reserved id for spacer
        override val onClick: (() -> Unit)? get() = null
        override val onFocusIn: ((FocusComponent) -> Unit)? get() = null
        override val onFocusOut: ((FocusComponent) -> Unit)? get() = null
    }

    /**
     * A data class for a lane inside a personal bar.
     */
    data class LaneItem<T>(
        val coloredTitle: AnnotatedString?,
        val numItems: Int? = null,
        val tiles: List<T> = listOf(),
        val isEmpty: Boolean = false,
        val flexId: Int = -1,
        val action: String? = null,
        val backgroundImageUrl: String? = null,
        val laneType: LaneTypes = LaneTypes.UnstructuredGridLane
    ) {
        /**
         * Plain-title overload: backgroundImageUrl stays null and laneType stays
         * UnstructuredGridLane, as this overload cannot set them.
         */
        constructor(
            title: String? = null,
            numItems: Int? = null,
            tiles: List<T> = listOf(),
            isEmpty: Boolean = false,
            flexId: Int = -1,
            action: String? = null
        ) : this(
            coloredTitle = title?.let { AnnotatedString(it) },
            numItems = numItems,
            tiles = tiles,
            isEmpty = isEmpty,
            flexId = flexId,
            action = action
        )

        /** A lane with a plain [coloredTitle] and its [tiles] (the installed-apps demo's form). */
        constructor(coloredTitle: String, tiles: List<T>) : this(coloredTitle = AnnotatedString(coloredTitle), tiles = tiles)

        /** The same with its tile count [numItems] (the lane count badge's form). */
        constructor(coloredTitle: String, numItems: Int, tiles: List<T>) :
            this(coloredTitle = AnnotatedString(coloredTitle), numItems = numItems, tiles = tiles)

        /** A lane with a plain [coloredTitle], its [tiles] and whether it counts as empty (the maxi player's lanes). */
        constructor(coloredTitle: String, tiles: List<T>, isEmpty: Boolean) :
            this(coloredTitle = AnnotatedString(coloredTitle), tiles = tiles, isEmpty = isEmpty)

        /**
         * The lanes template's form: [trackingId] is the lane's flex id, [trackingName] its lane type's
         * name; [iconRes] and [dataVersion] follow from the lane (no icon, its tiles).
         */
        constructor(title: String?, iconRes: Int?, tiles: List<T>, isEmpty: Boolean, dataVersion: Int, trackingId: Int, trackingName: String?) : this(
            coloredTitle = title?.let { AnnotatedString(it) },
            tiles = tiles,
            isEmpty = isEmpty,
            flexId = trackingId,
            laneType = LaneTypes.entries.firstOrNull { it.name == trackingName } ?: LaneTypes.UnstructuredGridLane,
        )
    }

    /**
     * A sealed class to define how rows of tiles can be displayed inside a personal bar.
     */
    sealed class Row<T> {
        /**
         * A plain class, not an object or data class, so equality is by identity and two separate
         * EmptyRow instances are never equal.
         */
        class EmptyRow<T>: Row<T>()

        /**
         * Equality covers the whole tile list, so any change to a tile's fields or callbacks
         * yields an unequal row.
         */
        data class Item<T>(
            val tiles: List<FenveLorItem<T>>,
            val spacerIndex: Int,
        ): Row<T>()

        companion object {
            /** A row of [items] whose spacer stands at [row], as the edit mode demo builds it. */
            fun <T> ItemRow(items: List<FenveLorItem<T>>, row: Int): Row<T> = Item(items, row)
        }
    }

    object Defaults

    /** A lane's content as the lane examples name it: [Split] is a row whose spacer stands at its index. */
    object Content {
        fun <T> Split(items: List<FenveLorItem<T>>, spacerIndex: Int): Row<T> = Row.Item(items, spacerIndex)
    }

    /**
     * The companion implements the interface itself, so extensions declared on FenveLor can be
     * called directly as FenveLor.name(...).
     */
    companion object: FenveLor
}

/** The prefix of a personal bar tile's navigation id below the bar's container. */
val FenveLor.Defaults.navigationIdPrefix: String
    get() = "fenveLorTile"
