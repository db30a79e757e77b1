/*
 * Looks up the FunctionButtonInfo entry whose value equals the string, and returns Unknown for
 * null or when nothing matches.
 */
package app.keyboard

import de.meldalio.android.compose.ui.FunctionButtonInfo

public fun String?.asFunctionButtonInfo(): FunctionButtonInfo {
    return this?.let { searchedText -> FunctionButtonInfo.entries.firstOrNull { it.value == searchedText } } ?: FunctionButtonInfo.Unknown
}
