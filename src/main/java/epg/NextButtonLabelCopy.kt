/*
 * Returns the fixed label "btnNext" each time it is invoked.
 */
package epg

object NextButtonLabelCopy : Function0<String> {
  override fun invoke(): String {
    return "btnNext"
  }
}
