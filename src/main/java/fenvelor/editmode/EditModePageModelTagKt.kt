package fenvelor.editmode

/**
 * Log tag used by the model's loadFenveLorData logging calls.
 */
val EditModePageModel.Companion.TAG: String
    get() = "EditModePageModel"
