package app.function

import androidx.compose.runtime.Composable

/** The organisms in the call form of the button lane demos: [ButtonLane] is the lane under its [pageId]. */
object Organisms {
    @Composable
    fun ButtonLane(pageId: String, primaryFunctions: List<PrimaryFunction>, secondaryFunctions: List<SecondaryFunction> = emptyList()) =
        SingletonHolder.instance.ButtonLane(uniqueId = pageId, primaryFunctions = primaryFunctions, secondaryFunctions = secondaryFunctions)
}
