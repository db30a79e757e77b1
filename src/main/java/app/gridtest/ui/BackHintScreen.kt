/*
 * Shows one line of text asking the user to press back to test the grid.
 */
package app.gridtest.ui

import androidx.compose.runtime.Composable
import app.lane.TextComposables.StringText

interface BackHintScreen {

    companion object BackHintContent {

        @Composable
        fun Content() {
            StringText("Please press back to test grid")
        }

    }

}
