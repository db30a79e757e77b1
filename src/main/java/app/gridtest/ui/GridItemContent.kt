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
 * Cell renderers for grid rows of CellText items. Both lambdas share the same focus styling and
 * border, and differ only in their label.
 */
object GridItemContent {
    val idItem: @Composable (Modifier, EpgGridRowItem<CellText>) -> Unit = { modifier, item ->
        // the focus state is read once and picks both the base color and its alpha
        val baseColor: Color
        val alpha: Float
        if (item.focused.value) {
            baseColor = Color.Magenta
            // A focused cell is drawn more opaque (0.8) than an unfocused one (0.5), so it stands
            // out against its neighbours.
            alpha = 0.8f
        } else {
            baseColor = Color.Green
            alpha = 0.5f
        }
        Box(modifier.background(baseColor.copy(alpha = alpha)).border(2.dp/2, SolidColor(Color.Red), RectangleShape), contentAlignment = Alignment.TopStart) {
            // For leftOverlap 3.dp and text "News", this shows "ID: 3.0.dp News".
            StringText("ID: "+item.leftOverlap.value+" "+item.item.data.text, color = Color.Black)
        }
    }
    val nameItem: @Composable (Modifier, EpgGridRowItem<CellText>) -> Unit = { modifier, item ->
        val baseColor: Color
        val alpha: Float
        if (item.focused.value) {
            baseColor = Color.Magenta
            alpha = 0.8f
        } else {
            baseColor = Color.Green
            alpha = 0.5f
        }
        Box(modifier.background(baseColor.copy(alpha = alpha)).border(2.dp/2, SolidColor(Color.Red), RectangleShape), contentAlignment = Alignment.TopStart) {
            StringText("Name:"+item.item.data.text, color = Color.Black)
        }
    }
}
