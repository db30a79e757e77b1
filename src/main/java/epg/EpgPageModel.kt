package epg

/**
 * The EPG page's model: the page's files name it EpgPageModel, the class is EpgGridViewModel.
 */
typealias EpgPageModel = EpgGridViewModel
