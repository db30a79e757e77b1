package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.lane.TextComposables
import tv.theme.AppTheme

/** A card on the tile background that shows [text]. */
@Composable
fun PromotionCard(modifier: Modifier = Modifier, text: String) =
    Box(modifier.background(AppTheme.colors.tileBackground)) { TextComposables.StringText(text) }
