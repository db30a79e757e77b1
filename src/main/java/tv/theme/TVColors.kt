package tv.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.lane.GradientDefinition

/** Class for defining the system wide set of colors */
class TVColors(
    // Whites
    val safeWhite: Color,
    val safeWhite05: Color,
    val safeWhite10: Color,
    val safeWhite15: Color,
    val safeWhite30: Color,
    val safeWhite50: Color,
    val safeWhite60: Color,
    val safeWhite80: Color,
    // Magenta
    val magenta: Color,
    val magenta70: Color,
    // Blacks
    val safeBlack: Color,
    val pureBlack: Color,
    val pureBlack35: Color,
    val pureBlack60: Color,
    val pureBlack95: Color,
    // Greys
    val grey1: Color,
    val grey2: Color,
    val grey215: Color,
    val grey3: Color,
    val grey4: Color,
    val grey490: Color,
    val grey5: Color,
    val grey520: Color,
    // Blue
    val blue: Color,
    // Yellow
    val yellow: Color,
    // Green
    val green: Color,
    // Red
    val red: Color,
    val red20: Color,
    val lightRed: Color,
    val yellow2: Color,
    val green2: Color,
    val yellow3: Color,
    val yellow4: Color,
    val defaultGradientColor: Color,
) {
    // The names the screens use for the palette's colours.
    val background: Color get() = safeBlack
    val titleBackground: Color get() = background
    val headerBackground: Color get() = background
    val black: Color get() = safeBlack
    val surface: Color get() = grey1
    val tileBackground: Color get() = grey2
    val placeholder: Color get() = grey2
    /** Below an image whose colour is not known (the page backdrop): the placeholder colour. */
    val imageBackground: Color get() = placeholder
    val border: Color get() = safeWhite30
    val focusBackground: Color get() = safeWhite15
    val focused: Color get() = focusBackground
    val focusBorder: Color get() = safeWhite
    val divider: Color get() = safeWhite15
    val separator: Color get() = divider
    val scrim: Color get() = pureBlack60
    val buttonBackground: Color get() = safeWhite15
    val primary: Color get() = magenta
    val accent: Color get() = magenta
    val emphasisBase: Color get() = magenta
    val text: Color get() = safeWhite
    val title: Color get() = text
    val text2: Color get() = safeWhite80
    val secondaryText: Color get() = safeWhite60
    /** The stage demos' page colour (the page background). */
    val pageBackground: Color get() = background
    /** The typography demo's info and sample text (the second body text colour, a guess). */
    val body2: Color get() = text2
    val textSecondary: Color get() = secondaryText
    val caption: Color get() = safeWhite60
    val labelText: Color get() = safeWhite60
    /** The header demo's heading and labels: the text colours as styles to merge. */
    val headerStyle: TextStyle get() = TextStyle(color = text)
    val labelStyle: TextStyle get() = TextStyle(color = labelText)
    /** An input field's label while it has no value (the compact field). */
    val mutedText: Color get() = safeWhite60
    /** The fill of the field being edited and its text on it (a guess: inverted, white and black). */
    val selectedBackground: Color get() = safeWhite
    val selectedText: Color get() = safeBlack
    /** A highlighted chip's fill (the PIN chips): the edited field's. */
    val surfaceSelected: Color get() = selectedBackground
    /** A highlighted chip's label: the plain text colour. */
    val primaryText: Color get() = text
    /** The player button's label colour: the label text's (a guess). */
    val label: Color get() = labelText
    val badgeColor: Color get() = safeWhite
    val containerSelected: Color get() = grey3
    val recordingIndicator: Color get() = red
    /** A refused entry's message, marked as the PIN dialog marks it. */
    val error: Color get() = recordingIndicator
    val progressHighlight: Color get() = magenta
    val progressTrack: Color get() = safeWhite30
    val progressForeground: Color get() = magenta
    val progressBackground: Color get() = safeWhite30
    val progressMarker: Color get() = safeWhite60
    val line: Color get() = safeWhite30
    val fillColor: Color get() = magenta
    val cursor: Color get() = safeWhite
    val backgroundPrimary: Color get() = background
    val backgroundSecondary: Color get() = surface

    fun secondary(): Color = grey3

    /** [secondary] as the demo pages read it. */
    val secondary: Color get() = secondary()

    fun contentColor(): Color = safeWhite

    fun primaryBorderHighlight(): Color = safeWhite30

    fun secondaryBorderHighlight(): Color = safeWhite60

    fun tertiaryBorderHighlight(): Color = magenta

    fun secondaryButtonHighlightBackground(): Color = magenta

    /** A focused element's fill (the focus colours' magenta), under the names the list rows use. */
    val focus: Color get() = magenta
    val focusedBackground: Color get() = magenta

    /** The colour the gradient color demo's gradients are drawn in. */
    val gradientBase: Color get() = defaultGradientColor

    // The tile gradients as the gradient tile demo (A_Gradients_Tile) names them.
    val bottomGradient: List<GradientDefinition> get() = AppTheme.gradients.A_Gradient_Tile_Bottom
    val bottomLeftGradient: List<GradientDefinition> get() = AppTheme.gradients.A_Gradient_Tile_BottomLeft
    val topRightGradient: List<GradientDefinition> get() = AppTheme.gradients.A_Gradient_Tile_TopRight
    val topRight2Gradient: List<GradientDefinition> get() = AppTheme.gradients.A_Gradient_Tile_TopRight2

    /** The player pages' gradient (the maxi player demo's page): the player's full-width top-to-bottom gradient. */
    fun gradientColor(): List<GradientDefinition> = AppTheme.gradients.fullWidthTopBottomPlayer

    /** The mark on a focused image in a list row. */
    val focusHighlight: Color get() = magenta

    /** A row's fill while the focus is anywhere inside it. */
    val highlight: Color get() = focusBackground
    val containerFocusedBackground: Color get() = focusBackground

    /** The record mark of a running recording. */
    val recording: Color get() = recordingIndicator

    /** A label's fill on a content tile and its text. */
    val labelBackground: Color get() = grey3
    val textPrimary: Color get() = safeWhite

    /** Secondary text on a focused fill. */
    val focusedSecondaryText: Color get() = safeWhite80

    /**
     * Plain class, so value equality is written by hand. Any new color must be added to equals,
     * hashCode and toString together, or equal palettes could hash differently or print
     * incompletely.
     */
    override fun equals(other: Any?): Boolean {
        // Fast path for the same instance.
        if (this === other) return true
        // Rejects null and other types, so comparisons with them are always false.
        if (other !is TVColors) return false
        // Equal only when all 34 colors match. The negated OR stops at the first differing color.
        return !(
            safeWhite != other.safeWhite ||
                safeWhite05 != other.safeWhite05 ||
                safeWhite10 != other.safeWhite10 ||
                safeWhite15 != other.safeWhite15 ||
                safeWhite30 != other.safeWhite30 ||
                safeWhite50 != other.safeWhite50 ||
                safeWhite60 != other.safeWhite60 ||
                safeWhite80 != other.safeWhite80 ||
                magenta != other.magenta ||
                magenta70 != other.magenta70 ||
                safeBlack != other.safeBlack ||
                pureBlack != other.pureBlack ||
                pureBlack35 != other.pureBlack35 ||
                pureBlack60 != other.pureBlack60 ||
                pureBlack95 != other.pureBlack95 ||
                grey1 != other.grey1 ||
                grey2 != other.grey2 ||
                grey215 != other.grey215 ||
                grey3 != other.grey3 ||
                grey4 != other.grey4 ||
                grey490 != other.grey490 ||
                grey5 != other.grey5 ||
                grey520 != other.grey520 ||
                blue != other.blue ||
                yellow != other.yellow ||
                green != other.green ||
                red != other.red ||
                red20 != other.red20 ||
                lightRed != other.lightRed ||
                yellow2 != other.yellow2 ||
                green2 != other.green2 ||
                yellow3 != other.yellow3 ||
                yellow4 != other.yellow4 ||
                defaultGradientColor != other.defaultGradientColor
        )
    }

    /**
     * Combines the same 34 fields in declaration order, which keeps equal instances' hashes equal,
     * as equals requires.
     */
    override fun hashCode(): Int {
        // Seeded with the first field rather than a constant. Each later step multiplies by 31 and
        // adds the next hash.
        var result = safeWhite.hashCode()
        // Int overflow wraps silently, which is fine for a hash, as the result only needs to be
        // consistent.
        result = 31 * result + safeWhite05.hashCode()
        result = 31 * result + safeWhite10.hashCode()
        result = 31 * result + safeWhite15.hashCode()
        result = 31 * result + safeWhite30.hashCode()
        result = 31 * result + safeWhite50.hashCode()
        result = 31 * result + safeWhite60.hashCode()
        result = 31 * result + safeWhite80.hashCode()
        result = 31 * result + magenta.hashCode()
        result = 31 * result + magenta70.hashCode()
        result = 31 * result + safeBlack.hashCode()
        result = 31 * result + pureBlack.hashCode()
        result = 31 * result + pureBlack35.hashCode()
        result = 31 * result + pureBlack60.hashCode()
        result = 31 * result + pureBlack95.hashCode()
        result = 31 * result + grey1.hashCode()
        result = 31 * result + grey2.hashCode()
        result = 31 * result + grey215.hashCode()
        result = 31 * result + grey3.hashCode()
        result = 31 * result + grey4.hashCode()
        result = 31 * result + grey490.hashCode()
        result = 31 * result + grey5.hashCode()
        result = 31 * result + grey520.hashCode()
        result = 31 * result + blue.hashCode()
        result = 31 * result + yellow.hashCode()
        result = 31 * result + green.hashCode()
        result = 31 * result + red.hashCode()
        result = 31 * result + red20.hashCode()
        result = 31 * result + lightRed.hashCode()
        result = 31 * result + yellow2.hashCode()
        result = 31 * result + green2.hashCode()
        result = 31 * result + yellow3.hashCode()
        result = 31 * result + yellow4.hashCode()
        result = 31 * result + defaultGradientColor.hashCode()
        return result
    }

    /**
     * Lists every field in declaration order, in the same name=value format a data class would
     * produce.
     */
    override fun toString(): String {
        return "TVColors(" +
            "safeWhite=$safeWhite, " +
            "safeWhite05=$safeWhite05, " +
            "safeWhite10=$safeWhite10, " +
            "safeWhite15=$safeWhite15, " +
            "safeWhite30=$safeWhite30, " +
            "safeWhite50=$safeWhite50, " +
            "safeWhite60=$safeWhite60, " +
            "safeWhite80=$safeWhite80, " +
            "magenta=$magenta, " +
            "magenta70=$magenta70, " +
            "safeBlack=$safeBlack, " +
            "pureBlack=$pureBlack, " +
            "pureBlack35=$pureBlack35, " +
            "pureBlack60=$pureBlack60, " +
            "pureBlack95=$pureBlack95, " +
            "grey1=$grey1, " +
            "grey2=$grey2, " +
            "grey215=$grey215, " +
            "grey3=$grey3, " +
            "grey4=$grey4, " +
            "grey490=$grey490, " +
            "grey5=$grey5, " +
            "grey520=$grey520, " +
            "blue=$blue, " +
            "yellow=$yellow, " +
            "green=$green, " +
            "red=$red, " +
            "red20=$red20, " +
            "lightRed=$lightRed, " +
            "yellow2=$yellow2, " +
            "green2=$green2, " +
            "yellow3=$yellow3, " +
            "yellow4=$yellow4, " +
            "defaultGradientColor=$defaultGradientColor" +
            ")"
    }
}
