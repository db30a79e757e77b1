/*
 * Maps direction keys to PIN digits for each keypad page and cycles through the pages, so four
 * keys over three pages cover all ten digits.
 */
package de.meldalio.android.compose.ui.assets

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig.DOWN_KEY
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig.LEFT_KEY
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig.RIGHT_KEY
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig.UP_KEY
import de.meldalio.android.compose.ui.assets.Assets.PINKeypadPage
import de.meldalio.android.compose.ui.assets.Assets.PINKeypadPage.Page1
import de.meldalio.android.compose.ui.assets.Assets.PINKeypadPage.Page2
import de.meldalio.android.compose.ui.assets.Assets.PINKeypadPage.Page3

/**
 * Builds a new map on each call, so callers may change it freely.
 */
fun PINKeypadPage.keypadKeyMap(): HashMap<KeyCodeConfig, Char> = when(this) {
    Page1 -> hashMapOf(LEFT_KEY to '4', UP_KEY to '1', RIGHT_KEY to '2', DOWN_KEY to '3')
    Page2 -> hashMapOf(LEFT_KEY to '8', UP_KEY to '5', RIGHT_KEY to '6', DOWN_KEY to '7')
    // Only UP and RIGHT are mapped here, so a lookup for LEFT or DOWN returns null.
    Page3 -> hashMapOf(UP_KEY to '9',  RIGHT_KEY to '0')
}

fun PINKeypadPage.nextPage(): PINKeypadPage = when(this) {
    Page1 -> Page2
    Page2 -> Page3
    // Wraps from the last page back to the first.
    Page3 -> Page1
}
