/*
 * Keeps the latest row snapshots, starting from an empty list. update passes props, config and the
 * previous rows to the calculator and stores any non-null result. When the result is null, the
 * previous rows are returned unchanged.
 */
package epg.grid

import de.meldalio.android.compose.grid.EpgGridCalculator

internal class EpgGridRowsCache<TItem> {
    private var rows = emptyList<EpgGridRowSnapshot<TItem>>()

    private val layout = EpgGridCalculator<TItem>()

    fun update(props: EpgGridContent<TItem>, config: EpgGridConfiguration): List<EpgGridRowSnapshot<TItem>> {
        val result = layout.calculate(props, config, rows)
        if (result != null) {
            rows = result
        }

        return rows
    }
}
