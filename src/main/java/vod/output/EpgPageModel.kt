package vod.output

/** A link that an output carries: its target and its relation (a click target too, TextContent). */
interface EpgPageModel : TextContent {
    override val href: String?
    val rel: String?
}
