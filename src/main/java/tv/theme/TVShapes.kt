package tv.theme

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Every size here is written as a value halved, so the 6f / 2f default gives 3dp and 12.dp / 2f
 * gives 6dp.
 */
data class TVShapes(
    val cornerSize: Dp = Dp(6f / 2f),
) {
    /**
     * round and base both use cornerSize, so changing it moves both.
     */
    val round: Shape = RoundedCornerShape(cornerSize)
    /**
     * All four corners get 6dp.
     */
    val partialRound: Shape = create(
        12.dp / 2f,
        12.dp / 2f,
        12.dp / 2f,
        12.dp / 2f
    )
    val extraSmall: Shape = RoundedCornerShape(2.dp / 2f)
    val small: Shape = RoundedCornerShape(3.dp / 2f)
    val medium: Shape = RoundedCornerShape(19.dp / 2f)
    val circle: Shape = CircleShape
    val base: Shape = RoundedCornerShape(cornerSize)
    val smallMedium: Shape = RoundedCornerShape(8.dp / 2f)
    val large: Shape = RoundedCornerShape(12.dp / 2f)
    val tiny: Shape = RoundedCornerShape(6.dp / 2f)
    val largeAlt: Shape = RoundedCornerShape(12.dp / 2f)
    val notification: Shape get() = large
    /** An app's icon in the VallaBex dialog: the base corners. */
    val appImage: Shape get() = base
    val button: Shape get() = base
    /** An input field (the badge items), an item view and a focused field's corner: the base shapes. */
    val badge: Shape get() = base
    val item: Shape get() = base
    val corner: Shape get() = round
    /** The EPG time header's cells: clipped to the small corners. */
    val titleCell: Modifier get() = Modifier.clip(small)
    val card: Shape get() = base
    val tile: Shape get() = base
    /** The labels on content tiles: the FenveLor label and the metadata label. */
    val fenveLorLabel: Shape get() = small
    val metadataLabel: Shape get() = small
}
