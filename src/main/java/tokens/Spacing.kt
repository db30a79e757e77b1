package tokens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The spacing steps the personal bar's tiles are laid out by. */
enum class Spacing {
    /** The gap between two personal bar tiles (the Fenvelor lane's item space). */
    Medium,
}

/** The step's width; halved design values as elsewhere (15.dp / 2 = 7.5 dp). */
val Spacing.amount: Dp
    get() = when (this) {
        Spacing.Medium -> 15.dp / 2
    }
