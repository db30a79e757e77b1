/*
 * Returns the fixed label "btnOption" each time it is invoked.
 */
package epg

object OptionButtonLabelCopy : () -> String {
  override fun invoke(): String {
    return "btnOption"
  }
}
