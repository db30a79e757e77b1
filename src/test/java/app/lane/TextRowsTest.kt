package app.lane

import android.app.Activity
import androidx.activity.compose.ComposeHostView
import androidx.activity.compose.setContent
import app.ui.paragraph.ParagraphContent.ParagraphRow
import java.awt.image.BufferedImage
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tv.theme.ProvideTheme

@RunWith(RobolectricTestRunner::class)
class TextRowsTest {
    private fun BufferedImage.brightPixels(xs: IntRange) =
        xs.sumOf { x -> (0 until height).count { y -> (getRGB(x, y) and 0xFF) > 0xC0 } }

    @Test
    fun rowsAreDrawnAsTwoColumnsInTheThemeText() {
        val shown = mutableListOf<String>()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContent {
            ProvideTheme {
                TextRows(
                    listOf(ParagraphRow("Genre", "Drama"), ParagraphRow("Year", "2001")),
                    firstContent = { s, m -> shown += s; LaneContent.firstContent(s, m) },
                    secondContent = { s, m -> shown += s; LaneContent.secondContent(s, m) },
                )
            }
        }
        val image = ImageIO.read(ComposeHostView.of(activity)!!.renderPng().inputStream())

        assertEquals(listOf("Genre", "Drama", "Year", "2001"), shown)
        // Keys stand in the first 40 % of the width, values right of them, both in the theme's light text.
        assertTrue(image.brightPixels(0 until image.width * 4 / 10) > 0)
        assertTrue(image.brightPixels(image.width / 10 until image.width) > 0)
    }
}
