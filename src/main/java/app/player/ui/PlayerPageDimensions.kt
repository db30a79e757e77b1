/*
 * Player page layout distances in dp, as getters on the `Dimensions` object; the `Dimens` object
 * in `PlayerPageStates` reads three of them as the maxi player's paddings.
 */
package app.player.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.player.ui.PlayerPageStates.Dimensions

// Values are taken from the design in pixels and halved to get dp.
val Dimensions.PLAYER_PAGE_END_PADDING: Dp
    get() = 104.dp / 2

/**
 * 103.dp / 2 gives 51.5dp, so the start padding keeps its half dp.
 */
val Dimensions.PLAYER_PAGE_START_PADDING: Dp
    get() = 103.dp / 2

val Dimensions.PLAYER_PAGE_LANE_SPACING: Dp
    get() = 72.dp / 2

val Dimensions.PLAYER_PAGE_METADATA_OFFSET: Dp
    get() = 72.dp / 2

/**
 * 898.dp / 2 gives 449dp.
 */
val Dimensions.PLAYER_PAGE_LANES_START_OFFSET: Dp
    get() = 898.dp / 2

val Dimensions.PLAYER_PAGE_FUNCTIONAL_BUTTONS_OFFSET: Dp
    get() = 691.dp / 2

val Dimensions.PLAYER_PAGE_BINGE_WATCHING_BUTTON_OFFSET: Dp
    get() = 689.dp / 2

val Dimensions.PLAYER_PAGE_PROGRESSBAR_OFFSET: Dp
    get() = 559.dp / 2

val Dimensions.PLAYER_PAGE_LANE_OFFSET: Dp
    get() = 588.dp / 2
