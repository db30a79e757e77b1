/*
 * Supplies a composable that draws an empty 100 by 50 dp spacer outlined by a 1.5 dp border in the
 * theme's emphasis color, with the caller's modifier applied first.
 */
package app.listtest

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.border
import tv.theme.AppTheme

object CardPreview {
	val content:@Composable (Modifier)->Unit =
		{ modifier->
			Spacer(modifier = modifier.size(200.dp/2f, 100.dp/2f)
				.border(3.dp/2f,AppTheme.colors.emphasisBase)
			)
		}
}
