package epg.grid

/**
 * Content including focus data
 */
class EpgGridContent<TItem>(
    val rows: List<EpgGridRow<TItem>>,
    val scrollerPosition: EpgGridScrollerPosition,
    val focusData: EpgGridFocusData?,
    val nowData: EpgNowData?,
    val onRetrieveData: ((List<EpgGridRetrieveData>) -> Unit)?
)
