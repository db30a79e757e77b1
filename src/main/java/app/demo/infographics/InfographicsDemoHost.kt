/*
 * Shows a static gallery of infographic components in three columns, each item preceded by a text
 * label. Most items get fixed progress values. The counter item instead reads its progress from an
 * Animatable that a launched effect drives downward, so that part recomposes on every animation
 * frame while the others stay static.
 */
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
import app.infographic.iconBadge
import app.infographic.sizeLabel
import app.infographic.smallCounter
import app.infographic.tinyCounter
import app.infographic.titleUnit
import app.lane.TextComposables.StringText
import app.navigation.DrawableIds

interface InfographicsDemoHost {
    companion object {
        @Composable
        fun Screen() {
            DemoPageFrame {
                Row {
                    Column {
                        StringText("M_Infographic_Icon")
                        InfographicDefaults.counterBadge(
                            progress = 0.7F,
                            iconRes = DrawableIds.demoIcon,
                        )
                        StringText("M_Infographic_Counter")
                        // remember keeps the same Animatable across recompositions; without it
                        // each frame would restart at 0.88.
                        val step = remember { Animatable(0.88F) }
                        // Reading step.value here subscribes this composition to the animation, so
                        // the unit display redraws as the value falls.
                        InfographicDefaults.titleUnit(
                            scale = 120F,
                            progress = step.value,
                            unitText = "Sek",
                        )
                        // Keyed on Unit, the effect starts once when the screen enters composition
                        // and is cancelled when it leaves.
                        LaunchedEffect(Unit) {
                            // tween(93,600 ms, 500 ms delay) moves progress linearly from 0.88 to
                            // 0.1: after the half-second delay it drops about 0.0084 every second
                            // for roughly 93.6 seconds.
                            step.animateTo(0.1F, animationSpec = tween(1560 * 60, 500, LinearEasing))
                        }
                    }
                    // Half of 48.dp gives a 24.dp gap between columns.
                    Spacer(modifier = Modifier.width(48.dp / 2))
                    Column {
                        StringText("M_Infographic_Progress_Spinner")
                        InfographicDefaults.sizeLabel(progress = .33F, unitText = "%")
                        StringText("M_Infographic_Confirm")
                        InfographicDefaults.iconBadge(iconRes = DrawableIds.confirmIcon)
                    }
                    Spacer(modifier = Modifier.width(48.dp / 2))
                    Column {
                        StringText("M_Infographic_Small")
                        InfographicDefaults.smallCounter(
                            progress = .3F,
                            iconRes = DrawableIds.demoIcon,
                        )
                        StringText("M_Infographic_Tiny")
                        InfographicDefaults.tinyCounter(
                            progress = .55F,
                            iconRes = DrawableIds.demoIcon,
                        )
                    }
                }
            }
        }
    }
}
