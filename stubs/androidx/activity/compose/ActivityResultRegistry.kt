package androidx.activity.compose

import android.app.Activity
import android.content.Context
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext

/*
 * Stand-in for androidx.activity-compose's result launcher (Google's repository only). The host
 * has no activity to start and no user to answer it: a launch gives the contract's synchronous
 * result where it has one (a permission already granted), else the result of a cancelled
 * activity (a permission request is refused); the result reaches onResult at once.
 */

class ManagedActivityResultLauncher<I, O> internal constructor(
    private val context: Context,
    private val contract: ActivityResultContract<I, O>,
    private val onResult: () -> (O) -> Unit,
) {
    fun launch(input: I) {
        val result = contract.getSynchronousResult(context, input)?.value
            ?: contract.parseResult(Activity.RESULT_CANCELED, null)
        onResult()(result)
    }
}

@Composable
fun <I, O> rememberLauncherForActivityResult(
    contract: ActivityResultContract<I, O>,
    onResult: (O) -> Unit,
): ManagedActivityResultLauncher<I, O> {
    val context = LocalContext.current
    val currentOnResult = rememberUpdatedState(onResult)
    return remember(contract) { ManagedActivityResultLauncher(context, contract) { currentOnResult.value } }
}
