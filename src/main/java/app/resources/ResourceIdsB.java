/*
 * Holds a flat table of layout ids as static int fields, each initialised to the number in its own
 * name, so a field can be read wherever an int layout id is expected. The class has no methods and
 * no shared logic, and each field stands alone.
 */
package app.resources;

// Layout ids; each field is named after the id it holds.
public final class ResourceIdsB {
    /**
     * The fields are not final, so they are not compile-time constants. The compiler reads them at
     * run time instead of inlining them, they cannot serve as switch case labels, and any code in
     * the program may reassign one.
     */
    public static int layout_2131558561 = 2131558561;
    public static int layout_2131558562 = 2131558562;
    public static int layout_2131558563 = 2131558563;
    public static int layout_2131558564 = 2131558564;
    public static int layout_2131558566 = 2131558566;
    public static int layout_2131558567 = 2131558567;
    public static int layout_2131558568 = 2131558568;
    public static int layout_2131558569 = 2131558569;
    public static int layout_2131558570 = 2131558570;
    public static int layout_2131558571 = 2131558571;
    public static int layout_2131558572 = 2131558572;
    public static int layout_2131558573 = 2131558573;
    public static int layout_2131558574 = 2131558574;
    public static int layout_2131558575 = 2131558575;
    public static int layout_2131558576 = 2131558576;
    public static int layout_2131558577 = 2131558577;
    public static int layout_2131558578 = 2131558578;
    public static int layout_2131558579 = 2131558579;
    public static int layout_2131558580 = 2131558580;
    public static int layout_2131558581 = 2131558581;
    public static int layout_2131558582 = 2131558582;
    public static int layout_2131558583 = 2131558583;
    public static int layout_2131558584 = 2131558584;
    public static int layout_2131558585 = 2131558585;
    public static int layout_2131558586 = 2131558586;
    /**
     * Declaration order is not numeric order. This run restarts lower, at 2131558463, after the
     * run that ended at 2131558586, so code should look ids up by field name, not by position or
     * by assuming ascending values.
     */
    public static int layout_2131558463 = 2131558463;
    public static int layout_2131558464 = 2131558464;
    public static int layout_2131558465 = 2131558465;
    public static int layout_2131558466 = 2131558466;
    public static int layout_2131558467 = 2131558467;
    public static int layout_2131558468 = 2131558468;
    public static int layout_2131558469 = 2131558469;
    public static int layout_2131558470 = 2131558470;
    public static int layout_2131558471 = 2131558471;
    /**
     * Another run starts here at 2131558541 and climbs to 2131558559, and each value still equals
     * the digits after layout_ in its field name.
     */
    public static int layout_2131558541 = 2131558541;
    public static int layout_2131558542 = 2131558542;
    public static int layout_2131558543 = 2131558543;
    public static int layout_2131558544 = 2131558544;
    public static int layout_2131558545 = 2131558545;
    public static int layout_2131558546 = 2131558546;
    public static int layout_2131558547 = 2131558547;
    public static int layout_2131558549 = 2131558549;
    public static int layout_2131558550 = 2131558550;
    public static int layout_2131558551 = 2131558551;
    public static int layout_2131558552 = 2131558552;
    public static int layout_2131558553 = 2131558553;
    public static int layout_2131558554 = 2131558554;
    public static int layout_2131558556 = 2131558556;
    public static int layout_2131558557 = 2131558557;
    public static int layout_2131558558 = 2131558558;
    public static int layout_2131558559 = 2131558559;
}
