package app.system

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import tv.theme.AppTheme

/** An overlay's full-screen backdrop, drawn under its content. */
@Composable
fun OverlaySetup() = Box(Modifier.fillMaxSize().background(AppTheme.colors.pureBlack95))
