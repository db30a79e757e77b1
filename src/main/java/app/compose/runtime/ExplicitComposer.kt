package app.compose.runtime

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/*
 * The composables in the form the compiled (decompiled) composable lambdas call them: with the
 * Composer they are handed. A composable lambda is compiled to a function of (Composer, Int), so it
 * is invoked with that Composer; its change bits start at 0 (nothing known), so it always composes.
 */

/** Composes [content] with [composer]. */
fun composeWith(composer: Composer, content: @Composable () -> Unit) {
    @Suppress("UNCHECKED_CAST")
    (content as Any as (Composer, Int) -> Unit).invoke(composer, 0)
}

/** Reads [read] (a composable read, such as a theme value) with [composer]. */
fun <T> readWith(composer: Composer, read: @Composable () -> T): T {
    @Suppress("UNCHECKED_CAST")
    return (read as Any as (Composer, Int) -> T).invoke(composer, 0)
}
