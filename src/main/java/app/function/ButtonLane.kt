package app.function

import androidx.compose.runtime.Composable
import app.article.ActionButtons

/**
 * The button lane organism: one row, its own container [uniqueId], of the [primaryFunctions] as title
 * buttons followed by the [secondaryFunctions], each drawn as the primary function it stands for.
 */
@Composable
fun SingletonHolder.Default.ButtonLane(
    uniqueId: String,
    primaryFunctions: List<PrimaryFunction>,
    secondaryFunctions: List<SecondaryFunction> = emptyList(),
) = ActionButtons.ActionButtonLane(id = uniqueId, actions = primaryFunctions + secondaryFunctions.map { PrimaryFunction(it) })
