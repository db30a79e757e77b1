/*
 * Gives TypographyDemo.TypographyPreview a TAG property that returns the same fixed string on
 * every read.
 */
package uidesign.demo

val TypographyDemo.TypographyPreview.TAG: String get() = "TypographyFontsDemo"
