/*
 * Renders a full-width box holding a scrolling list of 1000 text rows, with the given gradient
 * definition applied to the list through the drawGradient modifier. The caller's modifier sets the
 * box's height and border.
 */
package app.demo.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import app.lane.GradientDefinition
import app.lane.drawGradient

@Composable
fun renderDefinition(
  modifier: Modifier,
  definition: GradientDefinition,
) {
  Box(modifier = modifier.fillMaxWidth()) {
    LazyColumn(modifier = Modifier.fillMaxWidth().drawGradient(definition)) {
      // Values run 1 to 1000 but itemsIndexed counts from 0, so the first row reads "Item 0: 1
      // value".
      itemsIndexed((1..1000).toList()) { index, value ->
        Text(
          text = "Item $index: $value value",
          color = Color.Black,
          fontSize = 24.sp,
        )
      }
    }
  }
}
