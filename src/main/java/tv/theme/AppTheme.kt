package tv.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.platform.SystemFont
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

/**
 * The theme the screens read: colours and typography as ProvideTheme provides them, shapes, sizes
 * and backgrounds from the tv.theme locals.
 */
object AppTheme {
    val colors: TVColors
        @Composable @ReadOnlyComposable get() = EventClock.localColors().current

    /** The colours as a Material colour scheme, as the side navigation reads them: its primaryContainer is the top-level menu's background. */
    val currentColorScheme: ColorScheme
        @Composable @ReadOnlyComposable get() = darkColorScheme(primaryContainer = colors.pureBlack95)

    /** The same colours, as the overlay gradient demo names them. */
    val palette: TVColors
        @Composable @ReadOnlyComposable get() = colors

    val typography: TvTypography
        @Composable @ReadOnlyComposable get() = FontWeights.localFontWeights().current

    /** The same typography, as some screens name it. */
    val text: TvTypography
        @Composable @ReadOnlyComposable get() = typography

    /** The same typography, as the checkbox demo names it. */
    val textStyles: TvTypography
        @Composable @ReadOnlyComposable get() = typography

    val shapes: TVShapes
        @Composable @ReadOnlyComposable get() = localTVSpacing.current

    val dimens: TvDimensions
        @Composable @ReadOnlyComposable get() = localTVSizes.current

    val gradients: TVGradients
        get() = themeGradients

    /** The focus marks around an element. */
    val focus: ThemeFocus
        get() = ThemeFocus

    /** The sizes, as the page backdrop names them. */
    val sizes: TvDimensions
        @Composable @ReadOnlyComposable get() = dimens

    /** The sizes, as the page background names them. */
    val dimensions: TvDimensions
        @Composable @ReadOnlyComposable get() = dimens

    val borders: TVBorders
        @Composable @ReadOnlyComposable get() = localTVBorders.current

    val shadows: TVShadows
        get() = themeShadows

    val images: TVImages
        get() = themeImages

    /** The drawable a tile shows while its image loads: the plain placeholder. */
    val placeholders: Int
        get() = app.navigation.DrawableIds.placeholder

    val tvBackgrounds: TVBackgrounds
        @Composable @ReadOnlyComposable get() = localTVBackgrounds.current

    /** The fills of a focusable row: focused / unfocused. */
    val backgrounds: FocusBackgrounds
        @Composable @ReadOnlyComposable get() = FocusBackgrounds(colors.focusedBackground, colors.surface)

    /** The screen's safe-area margins. */
    val padding: ThemePadding
        @Composable @ReadOnlyComposable get() = localTVSizes.current.let {
            ThemePadding(it.safeAreaStart, it.safeAreaTop, it.safeAreaEnd, it.safeAreaBottom)
        }

    /** The page margins, as the templates name them: the safe area's. */
    val spacing: ThemeSpacing
        @Composable @ReadOnlyComposable get() = padding.let { ThemeSpacing(it.start, it.top, it.end, it.bottom) }

    /** The page margins, as the gradient demo names them. */
    val paddings: ThemeSpacing
        @Composable @ReadOnlyComposable get() = spacing
}

/** The page margins by the templates' names (the demo pages name the first two start and top). */
data class ThemeSpacing(val pageStart: Dp, val pageTop: Dp, val pageEnd: Dp, val pageBottom: Dp) {
    val start get() = pageStart
    /** The large inset (the Fenvelor lane examples' title): the page's start. */
    val large get() = pageStart
    /** The screen's edges as the regular stage demo names them: the page's. */
    val screenStart get() = pageStart
    val screenTop get() = pageTop
    val screenEnd get() = pageEnd
    val screenBottom get() = pageBottom
    val top get() = pageTop
    /** The demo pages' margins: start and top as the gradient demos name them. */
    val horizontal get() = pageStart
    val vertical get() = pageTop
    val bodyHorizontal get() = pageStart
    val bodyVertical get() = pageTop
    val medium get() = pageStart
    val topPadding get() = pageTop
    val end get() = pageEnd
    /** The search lanes' start margin (paired with pageEnd): the page's. */
    val small get() = pageStart
    /** The header demo's names: the content's start and top, and its width between the page margins. */
    val contentStart get() = pageStart
    val contentTop get() = pageTop
    val contentSize get() = TVDimensions().ScreenWidth - pageStart - pageEnd
}

private val themeGradients = TVGradients()

private val themeShadows = TVShadows()

private val themeImages = TVImages()

/** The images the theme shows where a page has none of its own: the plain placeholder drawable. */
class TVImages(
    val placeholderUrl: String = "res://${app.navigation.DrawableIds.placeholder}",
    /** The pages' themed background. */
    val background: String = "res://${app.navigation.DrawableIds.background}",
) {
    /** The background the overlay gradient demo tints: the themed background. */
    val backgroundImage: String get() = background
    /** The image a page shows where it has none of its own, as the onboarding page names it: the themed background. */
    val defaultImage: String get() = background
    /** The VallaBex dialog's background where its model names none: the themed background. */
    val dialogBackground: String get() = background
    /** The help page's background: the themed background. */
    val pageBackground: String get() = background
    /** The page backdrop's image while it has none: the plain placeholder. */
    val loading: androidx.compose.ui.graphics.painter.Painter
        @Composable get() = androidx.compose.ui.res.painterResource(app.navigation.DrawableIds.placeholder)

    /** The colour behind the image [url] until its own colour is known: the theme's placeholder colour. */
    @Composable
    fun placeholderColor(url: String): Color = AppTheme.colors.placeholder
}

/** The shadows the theme's cards cast. */
class TVShadows(val notification: Shadow = Shadow(radius = 12.dp, color = Color(0x99000000), offset = DpOffset(0.dp, 4.dp)))

/** A row's fill while it holds the focus ([focused]) and while it doesn't ([unfocused]). */
class FocusBackgrounds(val focused: Color, val unfocused: Color)

/** Margins on each side of the screen. */
data class ThemePadding(val start: Dp, val top: Dp, val end: Dp, val bottom: Dp)

/** The colour palettes of the theme; ProvideTheme picks one by name. */
object EventClock {
    private val local = staticCompositionLocalOf { defaultColors() }

    fun localColors(): ProvidableCompositionLocal<TVColors> = local

    fun defaultColors(): TVColors = palette(background = Color(0xFF040404))

    /** The same palette over a lighter grey ground. */
    fun secondaryColors(): TVColors = palette(background = Color(0xFF26262B))

    private fun palette(background: Color) = TVColors(
        safeWhite = Color(0xFFF2F2F2),
        safeWhite05 = Color(0xFFFCFCFC),
        safeWhite10 = Color(0x1AF2F2F2),
        safeWhite15 = Color(0x26F2F2F2),
        safeWhite30 = Color(0x4DF2F2F2),
        safeWhite50 = Color(0x80F2F2F2),
        safeWhite60 = Color(0x99F2F2F2),
        safeWhite80 = Color(0xCCF2F2F2),
        magenta = Color(0xFFE20074),
        magenta70 = Color(0xB3E20074),
        safeBlack = background,
        pureBlack = Color(0xFF000000),
        pureBlack35 = Color(0x59000000),
        pureBlack60 = Color(0x99000000),
        pureBlack95 = Color(0xF2000000),
        grey1 = Color(0xFF1B1B1F),
        grey2 = Color(0xFF2D2D33),
        grey215 = Color(0x262D2D33),
        grey3 = Color(0xFF46464D),
        grey4 = Color(0xFF6E6E75),
        grey490 = Color(0xE66E6E75),
        grey5 = Color(0xFF9C9CA3),
        grey520 = Color(0x339C9CA3),
        blue = Color(0xFF2F80ED),
        yellow = Color(0xFFF2C94C),
        green = Color(0xFF27AE60),
        red = Color(0xFFEB5757),
        red20 = Color(0x33EB5757),
        lightRed = Color(0xFFFF8A80),
        yellow2 = Color(0xFFFFD54F),
        green2 = Color(0xFF6FCF97),
        yellow3 = Color(0xFFFFE082),
        yellow4 = Color(0xFFFFF3C4),
        defaultGradientColor = background,
    )
}

@OptIn(androidx.compose.ui.text.ExperimentalTextApi::class)
/** The fonts of the theme (the machine's DejaVu Sans in each weight) and where its typography is kept. */
object FontWeights {
    val LIGHT: Font = SystemFont("DejaVu Sans", FontWeight.Light)
    val NORMAL: Font = SystemFont("DejaVu Sans", FontWeight.Normal)
    val MEDIUM: Font = SystemFont("DejaVu Sans", FontWeight.Medium)
    val SEMI_BOLD: Font = SystemFont("DejaVu Sans", FontWeight.SemiBold)
    val BOLD: Font = SystemFont("DejaVu Sans", FontWeight.Bold)
    val EXTRA_BOLD: Font = SystemFont("DejaVu Sans", FontWeight.ExtraBold)

    private val local = staticCompositionLocalOf { TvTypography() }

    fun localFontWeights(): ProvidableCompositionLocal<TvTypography> = local

    fun defaults(): TvTypography = TvTypography()
}

/** One weight of the theme's text, as AppTheme.typography.regular / .bold give it. */
class ThemeFontStyle(val textStyle: androidx.compose.ui.text.TextStyle)

/** [other]'s text style merged over this one. */
fun androidx.compose.ui.text.TextStyle.merge(other: ThemeFontStyle): androidx.compose.ui.text.TextStyle = merge(other.textStyle)
