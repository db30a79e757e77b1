package app.player.ui

import androidx.annotation.DrawableRes
import app.navigation.layer.FocusComponent
import de.meldalio.android.testing.TestTags
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

sealed interface PlayerPageStates {
    /**
     * Fixed serial name, independent of this package; changing it breaks decoding of data encoded
     * under the old name.
     */
    @Serializable
    @SerialName("de.meldalio.android.compose.ui.templates.player.PlayerPage.MaxiPlayerVisibilityState")
    data class MaxiPlayerVisibilityState(
        val visible: Boolean = false,
        val visibleAfterTimer: Boolean? = null,
        val postRollVisible: Boolean = false,
        val timeoutSeconds: Long = 6L,
        val reduced: Boolean = false
    ) {
        /** The live player page's form: its `translucentContainerAlpha` is [timeoutSeconds], `numericPinBlocked` is [reduced]. */
        constructor(visible: Boolean, postRollVisible: Boolean, translucentContainerAlpha: Long, numericPinBlocked: Boolean) :
            this(visible, null, postRollVisible, translucentContainerAlpha, numericPinBlocked)

        fun copy(visible: Boolean = this.visible, postRollVisible: Boolean = this.postRollVisible, numericPinBlocked: Boolean) =
            copy(visible = visible, postRollVisible = postRollVisible, reduced = numericPinBlocked)

        /** The live player page model's form: [showInfo] is [visibleAfterTimer]. */
        constructor(visible: Boolean, showInfo: Boolean) : this(visible = visible, visibleAfterTimer = showInfo)

        /** The maxi player is shown in full (visible and not reduced). */
        val isExpanded: Boolean get() = visible && !reduced

        /** The maxi player is shown, as the maxi player page reads it. */
        val isVisible: Boolean get() = visible

        companion object {

        }
    }

    data class MiniPlayerVisibilityState(
        val visible: Boolean = false,
        val visibleAfterTimer: Boolean? = null,
        val nextEpisodeLaneVisible: Boolean = false,
        val oldAutoPlayVisible: Boolean = false,
        /** The mini player may show (the page's focus shows it only then). */
        val enabled: Boolean = true
    ) {
        /** The live player page's form: its `playbackActive` is [visibleAfterTimer]. */
        constructor(visible: Boolean, playbackActive: Boolean?) : this(visible, playbackActive, false)

        /** The live player page model's form: [miniPlayerVisibility] is [visible], [showInfo] is [visibleAfterTimer]. */
        constructor(miniPlayerVisibility: Boolean, showInfo: Boolean) : this(visible = miniPlayerVisibility, visibleAfterTimer = showInfo)

        /** The call form of ShowControlsAction, naming the first three fields in their order (the fourth keeps its default). */
        constructor(show: Boolean, showQuickMenu: Boolean?, showVodControls: Boolean) :
            this(visible = show, visibleAfterTimer = showQuickMenu, nextEpisodeLaneVisible = showVodControls)

        /** The live page's PVR keys' form (PvrKeyEventHandler), naming the first three fields in their order. */
        constructor(isVisible: Boolean, isPvrVisible: Boolean, refreshMiniPlayer: Boolean) :
            this(visible = isVisible, visibleAfterTimer = isPvrVisible, nextEpisodeLaneVisible = refreshMiniPlayer)
    }

    /** The live player page model's names for the mini and maxi states. */
    typealias Mini = MiniPlayerVisibilityState
    typealias Maxi = MaxiPlayerVisibilityState

    /** The seek bar's state, which the VOD page's keys reset to its default. */
    class SeekState

    data class BingeWatchingState(
        val skippingRecapPossible: Boolean = false,
        val skippingIntroPossible: Boolean = false,
        val skippingCreditsPossible: Boolean = false
    )

    /**
     * Empty receiver for the layout extension properties, so they are referenced as Dimensions.X.
     */
    object Dimensions

    /** The maxi player's paddings: the page's start, the metadata's top offset, the lane spacing below a lane. */
    object Dimens {
        val startPadding get() = Dimensions.PLAYER_PAGE_START_PADDING
        val topPadding get() = Dimensions.PLAYER_PAGE_METADATA_OFFSET
        val bottomPadding get() = Dimensions.PLAYER_PAGE_LANE_SPACING
    }

    companion object : PlayerPageStates

    /** A lane tile's data when the mini player's lane offers other content in place of the next episodes (its title says so). */
    interface AlternativeContent

    /**
     * Lambda fields compare by reference, so instances built with fresh lambdas are never equal.
     */
    data class PlayerFunction(
        val id: String,
        @DrawableRes val icon: Int,
        val hintText: String? = null,
        val onClick: () -> Unit = {},
        val onReady: ((FocusComponent) -> Unit) = {},
        val onFocusIn: ((FocusComponent) -> Unit)? = null,
        val autofocus: Boolean = false,
        val disabled: Boolean = false,
        val testTagTV: TestTags? = null
    )

    data class NextEpisodeMetadata(
        val title: String?,
        val thumbnail: String?
    )
}
