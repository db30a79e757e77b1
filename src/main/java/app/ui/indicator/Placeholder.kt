/*
 * Declares an empty interface whose companion object implements it, with an empty nested Marker
 * object.
 */
package app.ui.indicator

public interface Placeholder {

    public companion object : Placeholder

    public object Marker
}
