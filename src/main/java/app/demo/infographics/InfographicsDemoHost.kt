package app.demo.infographics

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.infographic.InfographicDefaults
import app.infographic.counterBadge
import app.infographic.drawInfographic
import app.infographic.iconBadge
import app.infographic.sizeLabel
import app.infographic.smallCounter
import app.infographic.tinyCounter
import app.lane.TextComposables.StringText
import app.navigation.NavigationRoutes

interface InfographicsDemoHost {
    companion object {
        @Composable
        fun Screen() {
            DemoPageFrame {
                Row {
                    Column {
                        StringText("M_Infographic_Icon")
                        InfographicDefaults.drawInfographic(
                            percent = 0.7F,
                            icon = NavigationRoutes.mainRouterRoute,
                        )
                        StringText("M_Infographic_Counter")
                        // Remembered, so recomposition keeps the running value instead of
                        // restarting at 0.88.
                        val step = remember { Animatable(0.88F) }
                        InfographicDefaults.counterBadge(
                            total = 120F,
                            percent = step.value,
                            unit = "Sek",
                        )
                        // Keyed on Unit, so it starts once when this enters composition. It waits
                        // 500 ms, then runs linearly from 0.88 to 0.1 over 1560 * 60 = 93,600 ms
                        // (93.6 s).
                        LaunchedEffect(Unit) {
                            step.animateTo(0.1F, animationSpec = tween(1560 * 60, 500, LinearEasing))
                        }
                    }
                    // Half of 48.dp, so columns sit 24.dp apart; the second spacer matches.
                    Spacer(modifier = Modifier.width(48.dp / 2))
                    Column {
                        StringText("M_Infographic_Progress_Spinner")
                        // Fixed value, not animated, unlike the counter badge.
                        InfographicDefaults.sizeLabel(percent = .33F, unit = "%")
                        StringText("M_Infographic_Confirm")
                        InfographicDefaults.iconBadge(icon = NavigationRoutes.primaryHolder)
                    }
                    Spacer(modifier = Modifier.width(48.dp / 2))
                    Column {
                        StringText("M_Infographic_Small")
                        InfographicDefaults.smallCounter(
                            percent = .3F,
                            icon = NavigationRoutes.secondaryHolder,
                        )
                        StringText("M_Infographic_Tiny")
                        InfographicDefaults.tinyCounter(
                            percent = .55F,
                            icon = NavigationRoutes.secondaryHolder,
                        )
                    }
                }
            }
        }
    }
}
