/*
 * Builds a label from the language tag, a colon, and context.resolveAppPackage's result for that
 * tag.
 */
package app.demo.text

import android.content.Context
import deeplink.displayLanguageName as resolveAppPackage

fun formatLocaleLabel(
    context: Context,
    lang: String
): String {
    return lang + ": " + context.resolveAppPackage(lang)
}
