/*
 * Renders a rating as a fixed-size row of star icons, using sizes declared as extension properties
 * on Rating.Dimensions.
 */
package de.meldalio.android.compose.ui.molecules

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import B5.Icon
import app.navigation.DrawableIds
import kotlin.math.floor

/**
 * 60 dp wide, exactly room for five 12 dp stars.
 */
internal val Rating.Dimensions.M_RATING_WIDTH: Dp
    get() = (120.dp / 2)

/**
 * 12 dp, also used as each star's square size.
 */
internal val Rating.Dimensions.M_RATING_HEIGHT: Dp
    get() = (24.dp / 2)

/**
 * Displays a list of [Icon]s for the given [rating].
 */
@Composable
internal fun Rating.RatingStars(
    modifier: Modifier = Modifier,
    rating: Float,
) {
    // The icon list is rebuilt only when the rating value changes.
    val icons = remember(rating) {
        buildList {
            val fullStarCount = floor(rating).toInt()
            // For 3.7, floor gives 3 full stars and the 0.7 remainder adds a half star; for 3.4
            // the 0.4 remainder adds none.
            val isHalfStar = (rating - fullStarCount) >= 0.5f
            repeat(fullStarCount) {
                add(DrawableIds.star_full)
            }
            if (isHalfStar) {
                add(DrawableIds.star_half)
            }
            // Fills up to five icons, so 3.7 ends with one empty star and 3.4 with two, for
            // ratings from 0 to 5.
            val emptyStarCount = 5 - fullStarCount - if (isHalfStar) {
                1
            } else {
                0
            }
            repeat(emptyStarCount) {
                add(DrawableIds.star_empty)
            }
        }
    }
    Row(
        modifier = modifier.size(
            width = Rating.Dimensions.M_RATING_WIDTH,
            height = Rating.Dimensions.M_RATING_HEIGHT
        ),
        horizontalArrangement = Arrangement.Start,
    ) {
        // Stars are drawn in list order: full, then half, then empty, without content description
        // or colour filter.
        icons.forEach { icon ->
            Icon(
                id = icon,
                contentDescription = null,
                colorFilter = null,
                modifier = Modifier.size(Rating.Dimensions.M_RATING_HEIGHT)
            )
        }
    }
}
