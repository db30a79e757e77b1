/*
 * Shared shape of headline and title: optional text plus optional color.
 */
package vod.output

interface ColoredText {
  val text: String?
  val color: String?
}
