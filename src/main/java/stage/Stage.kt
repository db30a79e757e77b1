package stage

/** The stage's look: the CatalogWithLanes demo keeps its theme variant (the template draws the default stage). */
interface Stage {
    interface Style {
        enum class Variant { Default }
    }
}
