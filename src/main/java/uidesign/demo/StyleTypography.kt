package uidesign.demo

import androidx.compose.ui.text.TextStyle
import tv.theme.TvTypography

// The style demos' names for the theme's text styles. The swatch labels are those of ColorPalettes' same
// swatches (label, caption) and the section title its heading; the icon sizes are guesses (headline1, headline3).
val TvTypography.sectionTitle: TextStyle get() = heading
val TvTypography.swatchTitle: TextStyle get() = label
val TvTypography.swatchValue: TextStyle get() = caption
val TvTypography.small: TextStyle get() = caption
val TvTypography.iconH1: TextStyle get() = headline1
val TvTypography.iconH2: TextStyle get() = headline3
