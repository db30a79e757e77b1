package epg

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlin.jvm.functions.Function0

/**
 * Provides a new mutable string state holding null.
 */
object StringStateProvider : Function0<MutableState<String?>> {
    /**
     * Each call makes a separate state starting at null, so callers never share it.
     */
    override fun invoke(): MutableState<String?> {
        return mutableStateOf<String?>(null)
    }
}
