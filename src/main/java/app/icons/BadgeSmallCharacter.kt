package app.icons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import tv.theme.AppTheme

/** A small round badge that shows [count] (an input field's most characters), sized by [modifier]. */
@Composable
fun BadgeSmallCharacter(count: Int, modifier: Modifier = Modifier) {
    Box(modifier.background(AppTheme.colors.surface, CircleShape), contentAlignment = Alignment.Center) {
        StringText(text = count.toString(), style = LocalTextStyle.current.merge(AppTheme.typography.caption))
    }
}
