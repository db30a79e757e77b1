/*
 * Orders focus-init components by descending priority, for example 5 before 2 before 0.
 */
package app.navigation.layer

class PriorityComparator : Comparator<FocusInitComponent> {
    override fun compare(o1: FocusInitComponent, o2: FocusInitComponent): Int {
        return compareValues(-o1.priority, -o2.priority)
    }
}
