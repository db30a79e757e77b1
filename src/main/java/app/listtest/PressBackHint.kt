/*
 * Supplies a composable that shows, through TString, a hint asking the user to press back to test
 * the list.
 */
package app.listtest

import androidx.compose.runtime.Composable
import app.lane.TString

interface PressBackHint {
    companion object PressBackHintComposables {
        @Composable
        fun Content() {
            "Please press back to test list".TString()
        }
    }
}
