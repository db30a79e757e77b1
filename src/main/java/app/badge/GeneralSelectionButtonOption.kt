package app.badge

import androidx.annotation.DrawableRes

/**
 * This class represents a generic selection button with various options.
 *
 * @property text represents the main text of the button.
 * @property hint represents an optional hint text.
 * @property icon represents an optional icon associated with the button.
 * @property isDivider represents a boolean indicating whether the button is a divider.
 * */
data class GeneralSelectionButtonOption(
    val text: String,
    val hint: String? = null,
    @DrawableRes val icon: Int? = null,
    val isDivider: Boolean = false
)
