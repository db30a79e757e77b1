/*
 * Draws one grid cell for rows of CellText items: a translucent green fill, a thin red rectangular
 * border and a black label in the top-start corner.
 */
package app.gridtest.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import epg.grid.EpgGridRowItem
import app.lane.TextComposables.StringText

/**
 * The border width 2.dp/2 works out to 1.dp.
 */
object GridItemPreview {
    /**
     * Focus is never read here. The cell always has the unfocused look, with base green at alpha 0.5.
     */
    val item: @Composable (Modifier, EpgGridRowItem<CellText>)->Unit = { modifier, item->
        Box(modifier
            .background(Color.Green.copy(alpha = 0.5f)).border(2.dp/2, SolidColor(Color.Red), RectangleShape),
            contentAlignment = Alignment.TopStart) {
            // The label joins the string form of the left overlap with the cell text, so 0.dp and
            // "Film" show "ID: 0.0.dp Film".
            StringText("ID: "+item.leftOverlap.value+" "+item.item.data.text, color = Color.Black)
        }
    }
}
