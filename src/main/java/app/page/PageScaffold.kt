package app.page

import androidx.compose.runtime.Composable
import app.codeid.TypedCodeID
import valraren.PageMonitoringData
import valraren.ValraRenScreen

/**
 * The page frame the grid pages draw in: the page lifecycle of [classId] (entering and leaving
 * reported, the page's monitoring parameters given to [content]), as ValraRenScreen keeps it.
 */
object PageScaffold {

    @Composable
    fun PageLifecycle(classId: TypedCodeID, content: @Composable PageMonitoringData.() -> Unit) =
        ValraRenScreen.PageLifecycle(classId = classId, content = content)
}
