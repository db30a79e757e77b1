/*
 * Holds string ids as static int fields, each initialised to the number in its own name; nothing
 * computes them, so a value changes only by reassignment.
 */
package app.resources;

// String ids; each field is named after the id it holds.
public final class ResourceIdsC {
    /**
     * Like the layout table, these are mutable statics rather than constants, so each read sees
     * the current value and none can be a switch case label.
     */
    public static int string_2131886401 = 2131886401;
    public static int string_2131886402 = 2131886402;
    public static int string_2131886779 = 2131886779;
    public static int string_2131886782 = 2131886782;
    public static int string_2131886783 = 2131886783;
    public static int string_2131886791 = 2131886791;
    public static int string_2131886793 = 2131886793;
    public static int string_2131886794 = 2131886794;
    public static int string_2131886796 = 2131886796;
    public static int string_2131886797 = 2131886797;
    public static int string_2131886798 = 2131886798;
    public static int string_2131886799 = 2131886799;
    public static int string_2131886800 = 2131886800;
    public static int string_2131886805 = 2131886805;
    public static int string_2131886806 = 2131886806;
    public static int string_2131886807 = 2131886807;
    public static int string_2131886808 = 2131886808;
    public static int string_2131886809 = 2131886809;
    public static int string_2131886810 = 2131886810;
    public static int string_2131886811 = 2131886811;
    public static int string_2131886812 = 2131886812;
    /**
     * Values climb in declaration order, but the step from 2131886812 to 2131887396 shows that
     * consecutive fields need not hold consecutive ids.
     */
    public static int string_2131887396 = 2131887396;
    public static int string_2131887612 = 2131887612;
    public static int string_2131887613 = 2131887613;
}
