package app.demo.buttonlane

import app.navigation.layer.FocusNavigator
import bbcode.FormattedText
import de.meldalio.android.compose.ui.FunctionButtonInfo

/*
 * The button lane demo's call forms of the lane functions: [topText] is the button's text, [bottomText] its
 * supplementary line, [drawableRes] its icon. They stand in this package because a positional form in
 * app.function would clash with the classes' own constructors.
 */

internal fun PrimaryFunction(
    id: String,
    topText: String,
    bottomText: FormattedText? = null,
    drawableRes: Int? = null,
    hintText: String? = null,
    onClick: (FocusNavigator?) -> Unit = {},
) = app.function.PrimaryFunction(id = id, text = topText, supplementaryText = bottomText, icon = drawableRes, hintText = hintText, onClick = onClick)

internal fun SecondaryFunction(
    id: String,
    functionInfo: FunctionButtonInfo,
    drawableRes: Int,
    topText: String? = null,
    onClick: (FocusNavigator?) -> Unit = {},
) = app.function.SecondaryFunction(id = id, icon = drawableRes, hintText = topText, functionInfo = functionInfo, onClick = onClick)
