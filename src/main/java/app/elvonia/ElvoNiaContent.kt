/*
 * Draws a demo page of twelve 200 x 200 pixel bitmaps, plus a route entry that forwards to
 * ElvoNiaScreen.Content. Each bitmap is painted once on an Android Canvas inside remember and
 * shown by an Image through a BitmapPainter. All panels share one BoxScope and are placed only by
 * padding, into a grid of 100dp cells at 125dp steps. The first two columns set unsmoothed against
 * antialiased circles and text. The third fills shapes with GradientDrawable, and the fourth draws
 * the same bands and radial spot with LinearGradient and RadialGradient shaders, row for row. Each
 * panel first draws a cyan border or background and then its shapes in order, so later draws cover
 * earlier ones.
 */
package app.elvonia

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.unit.dp

import compose.router.RouteScope

import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.legacycomponents.ElvoNiaIntent

import androidx.compose.foundation.layout.BoxScope as DemoPageFrameScope

/**
 * Holds two composable lambdas as properties rather than functions, so each can be passed where a
 * content slot with the matching receiver type is expected; the object keeps no other state.
 */
@Suppress("FunctionName")
object ElvoNiaContent {
    /**
     * Runs with the router's RouteScope typed by MainRouterIntent and ElvoNiaIntent as receiver
     * and hands rendering straight to ElvoNiaScreen.Content, adding nothing of its own.
     */
    val mainItemContent: @Composable RouteScope<MainRouterIntent, ElvoNiaIntent>.() -> Unit = { ElvoNiaScreen.Content() }
    /**
     * Every Image below is a child of the same BoxScope, so each is placed only by its own
     * padding; without padding they would all stack at the top-start corner. Padding steps of
     * 250.dp / 2 = 125dp against a size of 200.dp / 2 = 100dp leave a 25dp gap, so columns and
     * rows start at 0, 125, 250 and 375dp.
     */
    val demoPageContent: @Composable DemoPageFrameScope.() -> Unit = {
        Image(
            painter = remember {
                // Width and height are bitmap pixels while the Image box is 100dp, so the Image's
                // default ContentScale.Fit scales the picture; at density 2.0 the box is exactly
                // 200 pixels and nothing is scaled.
                val width = 200
                val height = 200
                // remember without keys runs this block once for this Image's place in the
                // composition, so recomposition reuses the bitmap instead of redrawing it. A new
                // ARGB_8888 bitmap starts fully transparent, and unpainted pixels show whatever
                // lies behind.
                val pixels = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                    Canvas(it).apply {
                        // Border paint, repeated in every panel: a one-pixel cyan stroke with
                        // antialiasing off, so the frame stays a crisp single-pixel line.
                        val firstBrush = Paint().apply {
                            color = Color.CYAN
                            isAntiAlias = false
                            strokeWidth = 1f
                            style = Paint.Style.STROKE
                            strokeJoin = Paint.Join.ROUND
                            strokeCap = Paint.Cap.ROUND
                        }

                        // One Paint serves both circles and is changed between the two draws, so
                        // its settings at each drawCircle call decide how that shape looks.
                        val outerCircle = Paint().apply {
                            color = Color.BLUE
                            isAntiAlias = false
                            strokeWidth = 1f
                            style = Paint.Style.FILL_AND_STROKE
                            strokeJoin = Paint.Join.ROUND
                            strokeCap = Paint.Cap.ROUND
                        }

                        // The rectangle ends at width - 1 and height - 1, that is 199, so the
                        // stroke lies on the last pixel column and row instead of on 200, which is
                        // outside the bitmap.
                        drawRect(Rect(0, 0, width - 1, height - 1), firstBrush)
                        // Filled disk centered at (20, 20) with radius 15, spanning 5..35 on both
                        // axes and so clear of the border.
                        drawCircle(20f, 20f, 15f, outerCircle)
                        // These two changes must follow the first drawCircle; placed above it, the
                        // first disk would also come out as a green ring.
                        outerCircle.color = Color.GREEN
                        outerCircle.style = Paint.Style.STROKE
                        // Ring at (60, 60) with radius 20, covering 40..80; a one-pixel outline
                        // shows the stair-stepped edge of unsmoothed drawing clearly.
                        drawCircle(60f, 60f, 20f, outerCircle)
                    }
                }.asImageBitmap()
                // BitmapPainter reports the bitmap's 200 x 200 pixel intrinsic size, which the
                // Image then fits into its modifier size.
                BitmapPainter(image = pixels)
            },
            contentDescription = null,
            modifier = Modifier.size(200.dp / 2, 200.dp / 2)
        )

        Image(
            painter = remember {
                // Second cell of the first column: the top padding of 125dp below puts it directly
                // under the first panel.
                val width = 200
                val height = 200
                val pixels = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                    Canvas(it).apply {
                        val firstBrush = Paint().apply {
                            color = Color.CYAN
                            isAntiAlias = false
                            strokeWidth = 1f
                            style = Paint.Style.STROKE
                            strokeJoin = Paint.Join.ROUND
                            strokeCap = Paint.Cap.ROUND
                        }

                        // Only isAntiAlias = true differs from the panel above, so the two show
                        // smoothed and unsmoothed edges of the same shapes.
                        val outerCircle = Paint().apply {
                            color = Color.BLUE
                            isAntiAlias = true
                            strokeWidth = 1f
                            style = Paint.Style.FILL_AND_STROKE
                            strokeJoin = Paint.Join.ROUND
                            strokeCap = Paint.Cap.ROUND
                        }

                        drawRect(Rect(0, 0, width - 1, height - 1), firstBrush)
                        drawCircle(20f, 20f, 15f, outerCircle)
                        outerCircle.color = Color.GREEN
                        outerCircle.style = Paint.Style.STROKE
                        drawCircle(60f, 60f, 20f, outerCircle)
                    }
                }.asImageBitmap()
                BitmapPainter(image = pixels)
            },
            contentDescription = null,
            modifier = Modifier
                .padding(top = 250.dp / 2)
                .size(200.dp / 2, 200.dp / 2)
        )

        Image(
            painter = remember {
                // First row of the second column, moved right by a start padding of 125dp.
                val width = 200
                val height = 200
                val pixels = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                    Canvas(it).apply {
                        val firstBrush = Paint().apply {
                            color = Color.CYAN
                            isAntiAlias = false
                            strokeWidth = 1f
                            style = Paint.Style.STROKE
                            strokeJoin = Paint.Join.ROUND
                            strokeCap = Paint.Cap.ROUND
                        }

                        // textSize 64f is in bitmap pixels, and STROKE style draws only glyph
                        // outlines, not filled letters.
                        val letter = Paint().apply {
                            color = Color.YELLOW
                            isAntiAlias = false
                            strokeWidth = 1f
                            style = Paint.Style.STROKE
                            strokeJoin = Paint.Join.ROUND
                            strokeCap = Paint.Cap.ROUND
                            textSize = 64f
                        }

                        drawRect(Rect(0, 0, width - 1, height - 1), firstBrush)
                        // y = 70 is the text baseline, not its top, so the letters rise upward
                        // from it; x = 10 is where the first glyph starts.
                        drawText("Hello", 10f, 70f, letter)
                    }
                }.asImageBitmap()
                BitmapPainter(image = pixels)
            },
            contentDescription = null,
            modifier = Modifier
                .padding(start = 250.dp / 2)
                .size(200.dp / 2, 200.dp / 2)
        )

        Image(
            painter = remember {
                // Second row of the second column, with both start and top padding at 125dp.
                val width = 200
                val height = 200
                val pixels = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                    Canvas(it).apply {
                        val firstBrush = Paint().apply {
                            color = Color.CYAN
                            isAntiAlias = false
                            strokeWidth = 1f
                            style = Paint.Style.STROKE
                            strokeJoin = Paint.Join.ROUND
                            strokeCap = Paint.Cap.ROUND
                        }

                        val letter = Paint().apply {
                            color = Color.YELLOW
                            // Only antialiasing differs from the text panel above, so the outlined
                            // letters can be compared edge for edge.
                            isAntiAlias = true
                            strokeWidth = 1f
                            style = Paint.Style.STROKE
                            strokeJoin = Paint.Join.ROUND
                            strokeCap = Paint.Cap.ROUND
                            textSize = 64f
                        }

                        drawRect(Rect(0, 0, width - 1, height - 1), firstBrush)
                        drawText("Hello", 10f, 70f, letter)
                    }
                }.asImageBitmap()
                BitmapPainter(image = pixels)
            },
            contentDescription = null,
            modifier = Modifier
                .padding(start = 250.dp / 2, top = 250.dp / 2)
                .size(200.dp / 2, 200.dp / 2)
        )

        Image(
            painter = remember {
                // The third column starts here at a start padding of 250dp, and its four rows hold
                // the GradientDrawable panels.
                val width = 200
                val height = 200
                val pixels = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                    // The canvas@ label lets the nested apply blocks reach this Canvas; inside
                    // GradientDrawable.apply a bare this means the drawable.
                    Canvas(it).apply canvas@{
                        val firstBrush = Paint().apply {
                            color = Color.CYAN
                            isAntiAlias = false
                            strokeWidth = 1f
                            style = Paint.Style.STROKE
                            strokeJoin = Paint.Join.ROUND
                            strokeCap = Paint.Cap.ROUND
                        }

                        drawRect(Rect(0, 0, width - 1, height - 1), firstBrush)

                        // GradientDrawable builds its gradient from the colors and orientation;
                        // LEFT_RIGHT puts the first color at the left edge of the bounds and the
                        // second at the right.
                        GradientDrawable(
                            GradientDrawable.Orientation.LEFT_RIGHT,
                            intArrayOf(Color.RED, Color.GREEN)
                        ).apply {
                            gradientType = GradientDrawable.LINEAR_GRADIENT
                            // A drawable paints into its bounds, so they must be set before draw;
                            // with the default empty bounds of (0, 0, 0, 0) nothing would show. A
                            // one-pixel inset keeps the fill inside the cyan border.
                            bounds = Rect(1, 1, 199, 199)
                            // Passing this@canvas is required here; draw(this) would hand over the
                            // drawable itself and not compile.
                            draw(this@canvas)
                        }
                    }
                }.asImageBitmap()
                BitmapPainter(image = pixels)
            },
            contentDescription = null,
            modifier = Modifier
                .padding(start = 500.dp / 2)
                .size(200.dp / 2, 200.dp / 2)
        )


        Image(
            painter = remember {
                val width = 200
                val height = 200
                val pixels = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                    Canvas(it).apply canvas@{
                        val firstBrush = Paint().apply {
                            color = Color.CYAN
                            isAntiAlias = false
                            strokeWidth = 1f
                            // Unlike the first row, FILL_AND_STROKE fills the whole 200 x 200
                            // square with cyan, so the gradient below is drawn over a solid
                            // background instead of over transparency.
                            style = Paint.Style.FILL_AND_STROKE
                            strokeJoin = Paint.Join.ROUND
                            strokeCap = Paint.Cap.ROUND
                        }

                        drawRect(Rect(0, 0, width - 1, height - 1), firstBrush)

                        GradientDrawable(
                            GradientDrawable.Orientation.LEFT_RIGHT,
                            intArrayOf(0x9FFF0000.toInt(), 0x9F00FF00.toInt())
                        ).apply {
                            gradientType = GradientDrawable.LINEAR_GRADIENT
                            // A band 120 pixels tall, from y = 40 to 160, leaving cyan above and
                            // below it.
                            bounds = Rect(1, 40, 199, 160)
                            draw(this@canvas)
                        }
                    }
                }.asImageBitmap()
                BitmapPainter(image = pixels)
            },
            contentDescription = null,
            modifier = Modifier
                .padding(start = 500.dp / 2, top = 250.dp / 2)
                .size(200.dp / 2, 200.dp / 2)
        )

        Image(
            painter = remember {
                val width = 200
                val height = 200
                val pixels = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                    Canvas(it).apply canvas@{
                        val firstBrush = Paint().apply {
                            color = Color.CYAN
                            isAntiAlias = false
                            strokeWidth = 1f
                            style = Paint.Style.FILL_AND_STROKE
                            strokeJoin = Paint.Join.ROUND
                            strokeCap = Paint.Cap.ROUND
                        }

                        drawRect(Rect(0, 0, width - 1, height - 1), firstBrush)

                        GradientDrawable(
                            GradientDrawable.Orientation.LEFT_RIGHT,
                            intArrayOf(0x9FFF0000.toInt(), 0x9F00FF00.toInt())
                        ).apply {
                            gradientType = GradientDrawable.LINEAR_GRADIENT
                            bounds = Rect(1, 40, 199, 160)
                            draw(this@canvas)
                        }

                        // Drawn after the horizontal band, so it lies on top where they overlap;
                        // with bounds 40..160 wide and 20..180 tall the two bands form a cross.
                        GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            intArrayOf(0x9F000000.toInt(), 0x0F000000.toInt())
                        ).apply {
                            gradientType = GradientDrawable.LINEAR_GRADIENT
                            bounds = Rect(40, 20, 160, 180)
                            draw(this@canvas)
                        }
                    }
                }.asImageBitmap()
                BitmapPainter(image = pixels)
            },
            contentDescription = null,
            modifier = Modifier
                .padding(start = 500.dp / 2, top = 500.dp / 2)
                .size(200.dp / 2, 200.dp / 2)
        )

        Image(
            painter = remember {
                val width = 200
                val height = 200
                val pixels = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                    Canvas(it).apply canvas@{
                        val firstBrush = Paint().apply {
                            color = Color.CYAN
                            isAntiAlias = false
                            strokeWidth = 1f
                            style = Paint.Style.FILL_AND_STROKE
                            strokeJoin = Paint.Join.ROUND
                            strokeCap = Paint.Cap.ROUND
                        }

                        drawRect(Rect(0, 0, width - 1, height - 1), firstBrush)

                        GradientDrawable(
                            GradientDrawable.Orientation.LEFT_RIGHT,
                            intArrayOf(0x9FFF0000.toInt(), 0x9F00FF00.toInt())
                        ).apply {
                            gradientType = GradientDrawable.LINEAR_GRADIENT
                            bounds = Rect(1, 40, 199, 160)
                            draw(this@canvas)
                        }

                        GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            intArrayOf(0x9F000000.toInt(), 0)
                        ).apply {
                            // With RADIAL_GRADIENT the colors spread outward from the center of
                            // the bounds, which for the 40..160 square is (100, 100).
                            gradientType = GradientDrawable.RADIAL_GRADIENT
                            // A radius of 60 pixels is half of the 120-pixel bounds, so the
                            // gradient just reaches the midpoints of the square's edges.
                            gradientRadius = 60f
                            bounds = Rect(40, 40, 160, 160)
                            draw(this@canvas)
                        }
                    }
                }.asImageBitmap()
                BitmapPainter(image = pixels)
            },
            contentDescription = null,
            modifier = Modifier
                .padding(start = 500.dp / 2, top = 750.dp / 2)
                .size(200.dp / 2, 200.dp / 2)
        )

        // Next Shader

        Image(
            painter = remember {
                // The fourth column starts here at a start padding of 375dp; each of its rows
                // redraws the GradientDrawable panel to its left with a Shader.
                val width = 200
                val height = 200
                val pixels = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                    Canvas(it).apply canvas@{
                        val firstBrush = Paint().apply {
                            color = Color.CYAN
                            isAntiAlias = false
                            strokeWidth = 1f
                            style = Paint.Style.STROKE
                            strokeJoin = Paint.Join.ROUND
                            strokeCap = Paint.Cap.ROUND
                        }

                        drawRect(Rect(0, 0, width - 1, height - 1), firstBrush)

                        // A Shader's coordinates are canvas space, not relative to the rectangle
                        // filled: this one runs from x = 0 to x = 200, so at x = 100 the mix is
                        // halfway whatever rectangle is drawn.
                        val gradient = LinearGradient(
                            0f, 0f, 200f, 0f,
                            intArrayOf(Color.RED, Color.GREEN),
                            null, Shader.TileMode.CLAMP
                        )

                        // A fresh Paint has FILL style by default, so drawRect fills the rectangle
                        // with the shader's colors.
                        Paint().apply {
                            shader = gradient
                            // Inside Paint.apply, this is the Paint, so the Canvas is reached
                            // through the canvas label and the Paint is passed as the second
                            // argument.
                            this@canvas.drawRect(Rect(1, 1, 199, 199), this)
                        }
                    }
                }.asImageBitmap()
                BitmapPainter(image = pixels)
            },
            contentDescription = null,
            modifier = Modifier
                .padding(start = 750.dp / 2)
                .size(200.dp / 2, 200.dp / 2)
        )

        Image(
            painter = remember {
                val width = 200
                val height = 200
                val pixels = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                    Canvas(it).apply canvas@{
                        // As in the drawable column, rows below the first use FILL_AND_STROKE to
                        // lay a solid cyan background first.
                        val firstBrush = Paint().apply {
                            color = Color.CYAN
                            isAntiAlias = false
                            strokeWidth = 1f
                            style = Paint.Style.FILL_AND_STROKE
                            strokeJoin = Paint.Join.ROUND
                            strokeCap = Paint.Cap.ROUND
                        }

                        drawRect(Rect(0, 0, width - 1, height - 1), firstBrush)

                        val gradient = LinearGradient(
                            0f, 0f, 200f, 0f,
                            intArrayOf(0x9FFF0000.toInt(), 0x9F00FF00.toInt()),
                            null, Shader.TileMode.CLAMP
                        )

                        Paint().apply {
                            shader = gradient
                            // The band spans x = 1..199 while the gradient spans 0..200, so its
                            // left edge starts 1/200 of the way along instead of at the pure first
                            // color. The drawable panel instead stretches its gradient exactly
                            // over its own bounds.
                            this@canvas.drawRect(Rect(1, 40, 199, 160), this)
                        }
                    }
                }.asImageBitmap()
                BitmapPainter(image = pixels)
            },
            contentDescription = null,
            modifier = Modifier
                .padding(start = 750.dp / 2, top = 250.dp / 2)
                .size(200.dp / 2, 200.dp / 2)
        )

        Image(
            painter = remember {
                val width = 200
                val height = 200
                val pixels = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                    Canvas(it).apply canvas@{
                        val firstBrush = Paint().apply {
                            color = Color.CYAN
                            isAntiAlias = false
                            strokeWidth = 1f
                            style = Paint.Style.FILL_AND_STROKE
                            strokeJoin = Paint.Join.ROUND
                            strokeCap = Paint.Cap.ROUND
                        }

                        drawRect(Rect(0, 0, width - 1, height - 1), firstBrush)

                        val gradient = LinearGradient(
                            0f, 0f, 200f, 0f,
                            intArrayOf(0x9FFF0000.toInt(), 0x9F00FF00.toInt()),
                            null, Shader.TileMode.CLAMP
                        )

                        Paint().apply {
                            shader = gradient
                            this@canvas.drawRect(Rect(1, 40, 199, 160), this)
                        }

                        // Vertical gradient from y = 20 to 180, lined up with the top and bottom
                        // of the rectangle it fills, as the TOP_BOTTOM drawable is with its
                        // bounds.
                        val gradient2 = LinearGradient(
                            0f, 20f, 0f, 180f,
                            intArrayOf(0x9F000000.toInt(), 0x0F000000.toInt()),
                            null, Shader.TileMode.CLAMP
                        )

                        Paint().apply {
                            shader = gradient2
                            // Painted after the horizontal band, so it blends over it where both
                            // cover x = 40..160 and y = 40..160.
                            this@canvas.drawRect(Rect(40, 20, 160, 180), this)
                        }
                    }
                }.asImageBitmap()
                BitmapPainter(image = pixels)
            },
            contentDescription = null,
            modifier = Modifier
                .padding(start = 750.dp / 2, top = 500.dp / 2)
                .size(200.dp / 2, 200.dp / 2)
        )

        Image(
            painter = remember {
                val width = 200
                val height = 200
                val pixels = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                    Canvas(it).apply canvas@{
                        val firstBrush = Paint().apply {
                            color = Color.CYAN
                            isAntiAlias = false
                            strokeWidth = 1f
                            style = Paint.Style.FILL_AND_STROKE
                            strokeJoin = Paint.Join.ROUND
                            strokeCap = Paint.Cap.ROUND
                        }

                        drawRect(Rect(0, 0, width - 1, height - 1), firstBrush)

                        val gradient = LinearGradient(
                            0f, 0f, 200f, 0f,
                            intArrayOf(0x9FFF0000.toInt(), 0x9F00FF00.toInt()),
                            null, Shader.TileMode.CLAMP
                        )

                        Paint().apply {
                            shader = gradient
                            this@canvas.drawRect(Rect(1, 40, 199, 160), this)
                        }

                        // Centered at (100, 100) with radius 60, the middle of the 40..160 square.
                        // CLAMP keeps the last color beyond the radius, for example at corner (40,
                        // 40), which is sqrt(60² + 60²) ≈ 84.9 pixels away.
                        val gradient2 = RadialGradient(
                            100f, 100f, 60f,
                            intArrayOf(0x9F000000.toInt(), 0x00000000.toInt()),
                            null, Shader.TileMode.CLAMP
                        )

                        Paint().apply {
                            shader = gradient2
                            // The shader itself has no bounds, so only this square limits where
                            // the radial shading appears.
                            this@canvas.drawRect(Rect(40, 40, 160, 160), this)
                        }
                    }
                }.asImageBitmap()
                BitmapPainter(image = pixels)
            },
            contentDescription = null,
            modifier = Modifier
                .padding(start = 750.dp / 2, top = 750.dp / 2)
                .size(200.dp / 2, 200.dp / 2)
        )


    }
}
