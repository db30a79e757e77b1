/*
 * Copies seven R.id values into public static int fields, which are not final.
 */
package telvitro.core;

public final class ResourceIds {
    public static int idOne = R.id.telvitro_one;
    public static int idTwo = R.id.telvitro_two;
    public static int idThree = R.id.telvitro_three;
    public static int idFour = R.id.telvitro_four;
    public static int idFive = R.id.telvitro_five;
    public static int idSix = R.id.telvitro_six;
    public static int idSeven = R.id.telvitro_seven;
}
