package text

import app.R

/** The texts of the grid page's parental PIN dialog (the same as the cast page's unblock dialog). */
object Strings {
    val parentalPinTitle: Int get() = R.string.parental_unblock_description
    val parentalPinMessage: Int get() = R.string.parental_unblock_error
    val parentalPinHint: Int get() = R.string.parental_unblock_information
}
