package app.function

import app.navigation.layer.FocusComponent
import app.navigation.layer.FocusNavigator
import bbcode.FormattedText
import de.meldalio.android.compose.ui.FunctionButtonInfo

/**
 * Unlike PrimaryFunction, icon and functionInfo are required, so a promoted primary function
 * always has both.
 */
data class SecondaryFunction(
    val id: String,
    val icon: Int,
    val hintText: String? = null,
    val supplementaryText: FormattedText? = null,
    val functionInfo: FunctionButtonInfo,
    val onClick: (FocusNavigator?) -> Unit = {},
    val onFocusIn: ((FocusComponent) -> Unit)? = null,
) {
    /** The detail pages demo's form: [key] is the id, [iconResName] the icon, [headline] the hint, [info] the function. */
    constructor(key: String, iconResName: Int, headline: String? = null, info: FunctionButtonInfo) :
        this(id = key, icon = iconResName, hintText = headline, functionInfo = info)
}
