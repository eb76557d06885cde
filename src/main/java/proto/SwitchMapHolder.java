/*
 * Lookup tables that map enum positions to small case numbers, filled once when the class loads.
 * Each store sits in its own try block, so a missing enum constant leaves only that slot at 0.
 * Slots never assigned also stay 0.
 */
package proto;

public final class SwitchMapHolder {
    public static final int[] valueTypeIds = new int[FieldValueType.values().length];
    public static final int[] fieldTypeIds;

    static {
        try {
            valueTypeIds[FieldValueType.BYTE_STRING.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            valueTypeIds[FieldValueType.MESSAGE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            FieldValueType voidType = FieldValueType.VOID;
            // 6 is the ordinal of VOID.
            valueTypeIds[6] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        // The array length comes from EnumSupport.values(4), and its slots are filled at the fixed
        // indexes 3, 1 and 0.
        fieldTypeIds = new int[enums.EnumSupport.values(4).length];
        try {
            fieldTypeIds[3] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            fieldTypeIds[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            fieldTypeIds[0] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
