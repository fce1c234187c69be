/*
 * Three constant int arrays, filled once by the static initializer when the class loads. final
 * fixes the array references, not their element values.
 */
package allen.launcher.granny.app;

// Styleable attribute id arrays.
public final class AttributeIds {
    public static final int[] attrGroupOne;
    public static final int[] attrGroupTwo;
    public static final int[] frameworkAttrs;

    static {
        frameworkAttrs = new int[]{0x1010095, 0x1010096, 0x1010097, 0x1010098, 0x10100AF, 0x101014F, 0x1010153, 0x1010161, 0x1010162, 0x1010163, 0x1010164, 0x10103AC};
        attrGroupOne = new int[]{0x7F0300D7, 0x7F0300D8, 0x7F0300D9, 0x7F0300DA, 0x7F0300DB};
        attrGroupTwo = new int[]{0x7F0301E4, 0x7F0301E5, 0x7F0301E6, 0x7F0301E7, 0x7F0301E8, 0x7F0301E9, 0x7F0301EA, 0x7F0301EB, 0x7F0301EC, 0x7F0301ED, 0x7F0301EE, 0x7F0301EF};
    }
}
