package app.navigation;

/** Plurals ids under the names the code uses. */
public final class PluralIds {
    public static int tilegroup_text = R.plurals.tilegroup_text;
}
