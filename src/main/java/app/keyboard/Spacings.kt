package app.keyboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp

/**
 * Each gap is half its written value: 12, 24, 36 and 48 dp become 6, 12, 18 and 24 dp.
 */
private val extraSmall = Arrangement.spacedBy(12.dp / 2)
private val small = Arrangement.spacedBy(24.dp / 2)
private val medium = Arrangement.spacedBy(36.dp / 2)
private val large = Arrangement.spacedBy(48.dp / 2)

fun getExtraSmall(): Arrangement.HorizontalOrVertical {
    return extraSmall
}

fun getLarge(): Arrangement.HorizontalOrVertical {
    return large
}

fun getMedium(): Arrangement.HorizontalOrVertical {
    return medium
}

fun getSmall(): Arrangement.HorizontalOrVertical {
    return small
}

/** The gaps as the screens name them: `Spacings.small` and the rest. */
object Spacings {
    val extraSmall: Arrangement.HorizontalOrVertical get() = getExtraSmall()
    val small: Arrangement.HorizontalOrVertical get() = getSmall()
    val medium: Arrangement.HorizontalOrVertical get() = getMedium()
    val large: Arrangement.HorizontalOrVertical get() = getLarge()
    /** The gap between the items of a demo page's rows and columns (the small gap, as between buttons). */
    val itemSpacing: Arrangement.HorizontalOrVertical get() = getSmall()
    /** The gap between the buttons of a column, as the weird list page names it (the small gap). */
    val vertical: Arrangement.HorizontalOrVertical get() = getSmall()
    /** The gap between a demo column's text and buttons, as the data-source page names it (the small gap). */
    val SmallSpacer: Arrangement.HorizontalOrVertical get() = getSmall()
    /** The gap between the buttons of the gradient demo's column (the small gap). */
    val rowGap: Arrangement.HorizontalOrVertical get() = getSmall()
    /** The gap between a list's rows, as the lazy column demo 3 names it (the medium gap, see app.layout.listArrangement). */
    val listArrangement: Arrangement.HorizontalOrVertical get() = getMedium()
    /** The gap between the buttons of the page background demo's columns (the small gap). */
    val buttonArrangement: Arrangement.HorizontalOrVertical get() = getSmall()
}

/** The gap between the items of the hidden menu's pages (the small gap, as their other pages use). */
val contentArrangement: Arrangement.HorizontalOrVertical get() = getSmall()

/** The gap between the buttons of one row (the small gap). */
val buttonSpacing: Arrangement.HorizontalOrVertical get() = getSmall()
