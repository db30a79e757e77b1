/*
 * Describes one primary function entry: its id and text, optional supplementary text, icon, hint,
 * progress and focus flags, plus focus and click callbacks. The secondary constructors build the
 * same data from the detail demo's arguments or from a SecondaryFunction.
 */
package app.function

import app.navigation.layer.FocusComponent
import app.navigation.layer.FocusNavigator
import bbcode.FormattedText
import de.meldalio.android.compose.ui.FunctionButtonInfo

/**
 * onClick defaults to doing nothing and may receive a null FocusNavigator; a null onFocusIn means
 * no focus handler is attached.
 */
data class PrimaryFunction(
    val id: String,
    val text: String,
    val supplementaryText: FormattedText? = null,
    val icon: Int? = null,
    val hintText: String? = null,
    val progress: Float? = null,
    val autofocus: Boolean = false,
    val partnerId: String? = null,
    val instantUsable: Boolean? = null,
    val functionInfo: FunctionButtonInfo? = null,
    val onFocusIn: ((FocusComponent) -> Unit)? = null,
    val onClick: (FocusNavigator?) -> Unit = {}
) {
    /** The detail pages demo's form: [key] is the id, [caption] the text, [headline] below it, [subline] the hint. */
    constructor(key: String, caption: String, headline: FormattedText?, iconResName: Int? = null, subline: String? = null) :
        this(id = key, text = caption, supplementaryText = headline, icon = iconResName, hintText = subline)

    // The id gets a "pf_" prefix, so "save" becomes "pf_save". The text comes from the hint, with
    // empty text when the hint is null. The icon is taken from functionInfo rather than the
    // secondary's own icon, and autofocus, progress, partnerId and instantUsable keep their
    // defaults.
    constructor(fromSecondaryFunction: SecondaryFunction) : this(
        id = "pf_" + fromSecondaryFunction.id,
        text = fromSecondaryFunction.hintText ?: "",
        supplementaryText = fromSecondaryFunction.supplementaryText,
        icon = fromSecondaryFunction.functionInfo.icon,
        functionInfo = fromSecondaryFunction.functionInfo,
        onFocusIn = fromSecondaryFunction.onFocusIn,
        onClick = fromSecondaryFunction.onClick,
    )
}
