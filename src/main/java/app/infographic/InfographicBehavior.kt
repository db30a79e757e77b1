package app.infographic

import K0.h_2
import androidx.compose.foundation.layout.B_2
import androidx.compose.foundation.layout.u_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.e_2
import c0.v0_2
import w0.w_2
import app.lane.TextComposables
import tv.theme.AppTheme
import z.q_2

/**
 * Sizes are halved: icon 72/2 = 36, padding 66/2 = 33 on every side, spacing zero. Styles and
 * color stay composable so they resolve when drawn.
 */
data class InfographicBehavior(
    val size: e_2 = B_2.o(e_2.a_5, iconSize(InfographicDefaults.SizeSpec)),
    val iconSize: h_2 = h_2(72f) / 2,
    val padding: q_2 = u_2.d(h_2(66f) / 2, h_2(66f) / 2, h_2(66f) / 2, h_2(66f) / 2),
    val textSpacing: h_2 = h_2(0f) / 2,
    val textStyle: @Composable () -> w_2 = { TextComposables.localTextStyle.current },
    val unitTextStyle: @Composable () -> w_2 = { TextComposables.localTextStyle.current },
    val progressColor: @Composable () -> v0_2 = { AppTheme.colors.primary },
)
