/*
 * Defines the stage state type and the sealed set of data a stage can show: empty, a list of
 * regular previews, a single LTV preview or a no-action preview. The companion object is itself a
 * StageState, so the render extensions can be called as StageState.render without an instance.
 */
package app.stage.preview

import de.meldalio.android.compose.ui.molecules.preview.Previews

sealed interface StageState {

    companion object : StageState

    sealed class StageData {
        /**
         * It is declared in the base class rather than in a constructor, so it is mutable and left
         * out of the data classes' equals, hashCode and toString.
         */
        var text: String? = null

        data object EmptyStageData : StageData() {
            /**
             * Each toString override prints a short label in place of the class name.
             */
            override fun toString(): String {
                return "Empty"
            }
        }

        data class RegularStageData(
            val previewData: List<Previews.PreviewState.Stage>
        ) : StageData() {
            /** The regular stage demo's form: [stages] are the stage's previews ([unused] keeps the form apart). */
            constructor(stages: List<Previews.PreviewState.Stage>, unused: Unit = Unit) : this(previewData = stages)

            override fun toString(): String {
                return "Regular(previewData=$previewData)"
            }
        }

        data class LtvStageData(
            val previewData: Previews.PreviewState.StageLTV
        ) : StageData() {
            /** The LTV stage demo's form: [previewState] is the preview ([unused] keeps the form apart). */
            constructor(previewState: Previews.PreviewState.StageLTV, unused: Unit = Unit) : this(previewData = previewState)

            override fun toString(): String {
                return "LTV(previewData=$previewData)"
            }
        }

        data class NoActionStageData(
            val previewData: Previews.PreviewState.StageNoAction
        ) : StageData() {
            override fun toString(): String {
                return "NoAction(previewData=$previewData)"
            }
        }
    }
}
