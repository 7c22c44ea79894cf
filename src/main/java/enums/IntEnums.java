package enums;

/** Enums written as the numbers 1 to n. */
public final class IntEnums {
    private IntEnums() {}

    /** The numbers of an enum of [count] values: 1 to count. */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /** The position of [value] among its enum's values, from 0. */
    public static int ordinal(int value) {
        return value - 1;
    }
}
