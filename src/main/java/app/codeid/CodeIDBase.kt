/*
 * Contract for any type exposing an integer id and a title string.
 */
package app.codeid

public interface CodeIDBase {

        public val id: Int

        public val title: String
}
