package vod.output

/** A link that an output carries: its target and its relation. */
interface EpgPageModel {
    val href: String?
    val rel: String?
}
