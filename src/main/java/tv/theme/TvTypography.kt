/*
 * Holds one app-wide set of Compose text styles for the TV screens. Twenty-five base styles come
 * in through the constructor, each with a default, and a layer of read-only role names (body,
 * title, caption, fieldLabel and so on) points back at them. Each role name is a getter, so every
 * read goes to whichever base style the instance was built with, and replacing one base style
 * moves every role that maps to it. Equality, hashing and the printed form are written by hand
 * over the same 25 constructor properties.
 */
package tv.theme

import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/**
 * Every base style is a constructor parameter with a default, so a theme can replace single styles
 * by name and keep the rest. All defaults except the input styles set the OpenType "tnum" feature,
 * which gives digits equal widths so changing numbers don't shift sideways.
 * PlatformTextStyle(true) turns on includeFontPadding for every style. The defaultStyle default
 * reads the body1First argument that was actually passed, so TvTypography(body1First = x) gives
 * defaultStyle == x as well.
 */
class TvTypography (
    val body1First: TextStyle = TextStyle(
        fontFamily = FontFamily(FontWeights.NORMAL),
        fontSize = 18.sp,
        fontFeatureSettings = "tnum",
        letterSpacing = 0.037.em,
        lineHeight = 24.sp,
        platformStyle = PlatformTextStyle(true)
    ),
    val body1Second: TextStyle = TextStyle(
        fontFamily = FontFamily(FontWeights.MEDIUM),
        fontSize = 18.sp,
        fontFeatureSettings = "tnum",
        letterSpacing = 0.05.em,
        lineHeight = 20.sp,
        platformStyle = PlatformTextStyle(true)
    ),
    val body1Third: TextStyle = TextStyle(
        fontFamily = FontFamily(FontWeights.NORMAL),
        fontSize = 18.sp,
        fontFeatureSettings = "tnum",
        letterSpacing = 0.037.em,
        lineHeight = 20.5.sp,
        platformStyle = PlatformTextStyle(true)
    ),
    val body1Fourth: TextStyle = TextStyle(
        fontFamily = FontFamily(FontWeights.BOLD),
        fontSize = 18.sp,
        fontFeatureSettings = "tnum",
        letterSpacing = 0.05.em,
        lineHeight = 15.sp,
        platformStyle = PlatformTextStyle(true)
    ),
    val body2First: TextStyle = TextStyle(
        fontFamily = FontFamily(FontWeights.BOLD),
        fontSize = 15.sp,
        fontFeatureSettings = "tnum",
        letterSpacing = 0.05.em,
        lineHeight = 15.sp,
        platformStyle = PlatformTextStyle(true)
    ),
    val body2Second: TextStyle = TextStyle(
        fontFamily = FontFamily(FontWeights.BOLD),
        fontSize = 15.sp,
        fontFeatureSettings = "tnum",
        letterSpacing = 0.02.em,
        lineHeight = 15.sp,
        platformStyle = PlatformTextStyle(true)
    ),
    val body2Third: TextStyle = TextStyle(
        fontFamily = FontFamily(FontWeights.NORMAL),
        fontSize = 15.sp,
        fontFeatureSettings = "tnum",
        letterSpacing = 0.07.em,
        lineHeight = 15.sp,
        platformStyle = PlatformTextStyle(true)
    ),
    val body2Fourth: TextStyle = TextStyle(
        fontFamily = FontFamily(FontWeights.EXTRA_BOLD),
        fontSize = 15.sp,
        fontFeatureSettings = "tnum",
        letterSpacing = 0.07.em,
        lineHeight = 15.sp,
        platformStyle = PlatformTextStyle(true)
    ),
    val body2Fifth: TextStyle = TextStyle(
        fontFamily = FontFamily(FontWeights.SEMI_BOLD),
        fontSize = 15.sp,
        fontFeatureSettings = "tnum",
        letterSpacing = 0.07.em,
        lineHeight = 20.sp,
        platformStyle = PlatformTextStyle(true)
    ),
    val body2Sixth: TextStyle = TextStyle(
        fontFamily = FontFamily(FontWeights.MEDIUM),
        fontSize = 6.5.sp,
        fontFeatureSettings = "tnum",
        letterSpacing = 0.em,
        lineHeight = 10.sp,
        platformStyle = PlatformTextStyle(true)
    ),
    val headline1: TextStyle = TextStyle(
        fontFamily = FontFamily(FontWeights.NORMAL),
        fontSize = 39.sp,
        fontFeatureSettings = "tnum",
        letterSpacing = 0.01.em,
        lineHeight = 39.sp,
        platformStyle = PlatformTextStyle(true)
    ),
    val headline1Second: TextStyle = TextStyle(
        fontFamily = FontFamily(FontWeights.BOLD),
        fontSize = 39.sp,
        fontFeatureSettings = "tnum",
        letterSpacing = 0.01.em,
        lineHeight = 39.sp,
        platformStyle = PlatformTextStyle(true)
    ),
    val headline2: TextStyle = TextStyle(
        fontFamily = FontFamily(FontWeights.NORMAL),
        fontSize = 30.sp,
        fontFeatureSettings = "tnum",
        letterSpacing = 0.02.em,
        lineHeight = 30.sp,
        platformStyle = PlatformTextStyle(true)
    ),
    val headline3: TextStyle = TextStyle(
        fontFamily = FontFamily(FontWeights.NORMAL),
        fontSize = 24.sp,
        fontFeatureSettings = "tnum",
        letterSpacing = 0.03.em,
        lineHeight = 30.sp,
        platformStyle = PlatformTextStyle(true)
    ),
    val headline4: TextStyle = TextStyle(
        fontFamily = FontFamily(FontWeights.EXTRA_BOLD),
        fontSize = 19.sp,
        fontFeatureSettings = "tnum",
        letterSpacing = 0.028.em,
        lineHeight = 21.sp,
        platformStyle = PlatformTextStyle(true)
    ),
    val headline5: TextStyle = TextStyle(
        fontFamily = FontFamily(FontWeights.EXTRA_BOLD),
        fontSize = 64.sp,
        fontFeatureSettings = "tnum",
        letterSpacing = 0.023.em,
        lineHeight = 73.sp,
        platformStyle = PlatformTextStyle(true)
    ),
    val headline5Second: TextStyle = TextStyle(
        fontFamily = FontFamily(FontWeights.EXTRA_BOLD),
        fontSize = 103.sp,
        fontFeatureSettings = "tnum",
        letterSpacing = 0.023.em,
        lineHeight = 118.sp,
        platformStyle = PlatformTextStyle(true)
    ),
    val label1: TextStyle = TextStyle(
        fontFamily = FontFamily(FontWeights.MEDIUM),
        fontSize = 12.sp,
        fontFeatureSettings = "tnum",
        letterSpacing = 0.05.em,
        lineHeight = 10.sp,
        platformStyle = PlatformTextStyle(true)
    ),
    val label1Second: TextStyle = TextStyle(
        fontFamily = FontFamily(FontWeights.MEDIUM),
        fontSize = 12.sp,
        fontFeatureSettings = "tnum",
        letterSpacing = 0.11.em,
        lineHeight = 10.sp,
        platformStyle = PlatformTextStyle(true)
    ),
    val label2: TextStyle = TextStyle(
        fontFamily = FontFamily(FontWeights.BOLD),
        fontSize = 12.sp,
        fontFeatureSettings = "tnum",
        letterSpacing = 0.05.em,
        lineHeight = 10.sp,
        platformStyle = PlatformTextStyle(true)
    ),
    val label3: TextStyle = TextStyle(
        fontFamily = FontFamily(FontWeights.NORMAL),
        fontSize = 8.sp,
        fontFeatureSettings = "tnum",
        letterSpacing = 0.05.em,
        lineHeight = 9.sp,
        platformStyle = PlatformTextStyle(true)
    ),
    val inputHeadline1: TextStyle = TextStyle(
        fontFamily = FontFamily(FontWeights.LIGHT),
        fontSize = 39.sp,
        fontFeatureSettings = null,
        letterSpacing = 0.01.em,
        lineHeight = 39.sp,
        platformStyle = PlatformTextStyle(true)
    ),
        val inputHeadline2: TextStyle = TextStyle(
        fontFamily = FontFamily(FontWeights.LIGHT),
        fontSize = 30.sp,
        fontFeatureSettings = null,
        letterSpacing = 0.02.em,
        lineHeight = 30.sp,
        platformStyle = PlatformTextStyle(true)
    ),
    val inputBody1Fourth: TextStyle = TextStyle(
        fontFamily = FontFamily(FontWeights.LIGHT),
        fontSize = 24.sp,
        fontFeatureSettings = null,
        letterSpacing = 0.05.em,
        lineHeight = 15.sp,
        platformStyle = PlatformTextStyle(true)
    ),
    val defaultStyle: TextStyle = body1First
) {
    // The names the screens use for the styles above.
    val body: TextStyle get() = body1First
    /** Symbols set in a text line (the miniplayer's record mark): the body style. */
    val symbol: TextStyle get() = body
    // Resolves to the same style as body, which by default is 18sp normal weight on a 24sp line.
    val bodyRegular: TextStyle get() = body1First
    // Shares headline4 with subheading, and so with subtitle and style02: 19sp extra bold on a
    // 21sp line, 0.028em spacing, about 0.53sp at that size.
    val title: TextStyle get() = headline4
    val headline: TextStyle get() = headline2
    // Shares headline2 with headline and onSurface, so all three roles are 30sp normal weight with
    // a 30sp line.
    val heading: TextStyle get() = headline2
    /** A demo page's heading on the page's surface (the checkbox demo's). */
    val onSurface: TextStyle get() = headline2
    val subheading: TextStyle get() = headline4
    /** A section's title (the search history's): the subheading style. */
    val subtitle: TextStyle get() = subheading
    // Maps to headline3: 24sp on a 30sp line, the only headline whose line height is larger than
    // its font size.
    val h3: TextStyle get() = headline3
    /** The EPG time header's labels. */
    val EpgTitleTextStyle: TextStyle get() = body2First
    // Maps to label1, 12sp medium with 0.05em spacing (0.6sp). The existing fieldText role reads
    // through this getter.
    val label: TextStyle get() = label1
    val caption: TextStyle get() = label2
    /** The message below a refused field (TextFieldKt's fields): the caption style. */
    val errorText: TextStyle get() = caption
    /** A note at the foot of a page (the info area's): the smallest label. */
    val footnote: TextStyle get() = label3
    /** An input field's label once it has a value, and the field's text. */
    val labelSmall: TextStyle get() = label3
    /** The chips' names for the two: the label over an empty field, the label once it has a value. */
    val fieldText: TextStyle get() = label
    // Reads through labelSmall, so it ends at label3 together with footnote and overline: 8sp
    // normal weight on a 9sp line.
    val fieldLabel: TextStyle get() = labelSmall
    /** A divider's upper-case heading in the selection lists: the smallest label. */
    val overline: TextStyle get() = label3
    // Shares body1First with body, bodyRegular and regular, so changing that one argument restyles
    // all four.
    val itemText: TextStyle get() = body1First
    /** A result section's header and the count beside it (the search page's empty state). */
    val sectionHeader: TextStyle get() = headline5
    // Uses headline5Second, 103sp on a 118sp line, beside sectionHeader's 64sp on 73sp. Both are
    // extra bold with 0.023em spacing, which comes to about 2.4sp at 103sp.
    val sectionCounter: TextStyle get() = headline5Second
    /** A section's heading on a settings page (the other-apps page's updater section): as a result section's header. */
    val sectionText: TextStyle get() = sectionHeader
    // Shares headline1 with digit: 39sp with tabular figures. inputHeadline1 has the same size but
    // a light weight and no font feature.
    val numberInput: TextStyle get() = headline1
    val digit: TextStyle get() = headline1
    val buttonLabel: TextStyle get() = label2
    val tileLabel: TextStyle get() = label2
    // Shares body2First with titleSmall and EpgTitleTextStyle: 15sp bold with 0.05em spacing and a
    // 15sp line.
    val tileTitle: TextStyle get() = body2First
    /** A tile's two-line title beside its icon: the bold label size. */
    val tileTitleSmall: TextStyle get() = label2
    val titleSmall: TextStyle get() = body2First
    // The demo pages' heading.
    val style02: TextStyle get() = headline4
    // Builds a new ThemeFontStyle on each read from body1First, which uses the normal weight at
    // 18sp.
    val regular: ThemeFontStyle get() = ThemeFontStyle(body1First)
    // Builds a new ThemeFontStyle on each read from body1Fourth: the same 18sp size, in bold with
    // a 15sp line.
    val bold: ThemeFontStyle get() = ThemeFontStyle(body1Fourth)

    // Returns defaultStyle. Unless the caller passed its own value, that is whatever body1First
    // this instance was built with.
    fun textStyle(): TextStyle = defaultStyle

    // Compares only the 25 constructor properties. The role getters are derived from them, so two
    // instances that match here also match on every role.
    override fun equals(other: Any?): Boolean {
        // Same instance: nothing else needs checking.
        if (this === other) return true
        // The class is not open, so this check accepts only TvTypography instances. Anything else,
        // null included, is unequal.
        if (other !is TvTypography) return false

        // Each check relies on TextStyle's own equality. The first differing style returns false
        // without checking the rest.
        if (body1First != other.body1First) return false
        if (body1Second != other.body1Second) return false
        if (body1Third != other.body1Third) return false
        if (body1Fourth != other.body1Fourth) return false
        if (body2First != other.body2First) return false
        if (body2Second != other.body2Second) return false
        if (body2Third != other.body2Third) return false
        if (body2Fourth != other.body2Fourth) return false
        if (body2Fifth != other.body2Fifth) return false
        if (body2Sixth != other.body2Sixth) return false
        if (headline1 != other.headline1) return false
        if (headline1Second != other.headline1Second) return false
        if (headline2 != other.headline2) return false
        if (headline3 != other.headline3) return false
        if (headline4 != other.headline4) return false
        if (headline5 != other.headline5) return false
        if (headline5Second != other.headline5Second) return false
        if (label1 != other.label1) return false
        if (label1Second != other.label1Second) return false
        if (label2 != other.label2) return false
        if (label3 != other.label3) return false
        // The input styles are compared like any other style, so two themes that differ only in an
        // input field's text are unequal.
        if (inputHeadline1 != other.inputHeadline1) return false
        if (inputHeadline2 != other.inputHeadline2) return false
        if (inputBody1Fourth != other.inputBody1Fourth) return false
        // Compared on its own, since a caller may pass a defaultStyle that differs from
        // body1First.
        if (defaultStyle != other.defaultStyle) return false

        // Reached only when all 25 styles match.
        return true
    }

    // Hashes the same 25 properties as equals, in the same order, so equal instances give equal
    // hashes. A property added to or dropped from one of the two must be changed in the other too.
    override fun hashCode(): Int {
        // Seeds the hash with the first style. Each later line multiplies by 31 before adding, so
        // the same styles in other fields give a different result.
        var result = body1First.hashCode()
        // Int arithmetic wraps on overflow, so the running value can turn negative. That is
        // harmless for hashing.
        result = 31 * result + body1Second.hashCode()
        result = 31 * result + body1Third.hashCode()
        result = 31 * result + body1Fourth.hashCode()
        result = 31 * result + body2First.hashCode()
        result = 31 * result + body2Second.hashCode()
        result = 31 * result + body2Third.hashCode()
        result = 31 * result + body2Fourth.hashCode()
        result = 31 * result + body2Fifth.hashCode()
        result = 31 * result + body2Sixth.hashCode()
        result = 31 * result + headline1.hashCode()
        result = 31 * result + headline1Second.hashCode()
        result = 31 * result + headline2.hashCode()
        result = 31 * result + headline3.hashCode()
        result = 31 * result + headline4.hashCode()
        result = 31 * result + headline5.hashCode()
        result = 31 * result + headline5Second.hashCode()
        result = 31 * result + label1.hashCode()
        result = 31 * result + label1Second.hashCode()
        result = 31 * result + label2.hashCode()
        result = 31 * result + label3.hashCode()
        result = 31 * result + inputHeadline1.hashCode()
        result = 31 * result + inputHeadline2.hashCode()
        result = 31 * result + inputBody1Fourth.hashCode()
        // defaultStyle is folded in last, as it is the last property equals compares.
        result = 31 * result + defaultStyle.hashCode()
        return result
    }

    // Prints all 25 base styles and none of the role getters, since every role repeats one of
    // them.
    override fun toString(): String {
        return "TVTypography(" +
                "B1_1=$body1First, " +
                "B1_2=$body1Second, " +
                "B1_3=$body1Third, " +
                "B1_4=$body1Fourth, " +
                "B2_1=$body2First, " +
                "B2_2=$body2Second, " +
                "B2_3=$body2Third, " +
                "B2_4=$body2Fourth, " +
                "B2_5=$body2Fifth, " +
                "B2_6=$body2Sixth, " +
                "H1=$headline1, " +
                "H1_2=$headline1Second, " +
                "H2=$headline2, " +
                "H3=$headline3, " +
                "H4=$headline4, " +
                "H5=$headline5, " +
                "H5_2=$headline5Second," +
                " L1=$label1, " +
                "L1_2=$label1Second, "+
                "L2=$label2, " +
                "L3=$label3, " +
                "I_H1=$inputHeadline1," +
                " I_H2=$inputHeadline2, " +
                "I_B1_4=$inputBody1Fourth, " +
                "Default=$defaultStyle)"
    }
}
