/*
 * Builds BitSet instances from a count and default, a boolean array, a byte array, or another
 * BitSet.
 */
package ixtazo.hubedition.util;

import java.util.BitSet;

public class BitSetUtils {
    public static BitSet newInstance(int num, boolean defaultValue) {
        BitSet bitSet = new BitSet(num);
        if (defaultValue)
            for(int i = 0; i < num; i++)
                bitSet.set(i, true);
        return bitSet;
    }

    public static BitSet newInstance(boolean[] values) {
        BitSet bitSet = new BitSet(values.length);
        for(int i = 0; i < values.length; i++)
            bitSet.set(i, values[i]);
        return bitSet;
    }

    public static BitSet newInstance(byte[] bytes)
    {
        BitSet bitSet = new BitSet(bytes.length * 8);
        int i = 0;
        for (int j = 0; j < bytes.length; j++) {
            byte b = bytes[j];
            byte m = 1;
            // Bit order is least significant first within each byte: byte 0x05 sets bits 0 and 2,
            // and the next byte starts at bit 8.
            for (int n = 0; n < 8; n++) {
                bitSet.set(i++, ((b & m) != 0));
                m <<= 1;
            }
        }

        return bitSet;
    }

    public static BitSet newInstance(BitSet value)
    {
        // length() is the highest set bit plus one, so the copy holds every set bit and shares no
        // state with value.
        int length = value.length();
        BitSet bitSet = new BitSet(length);
        for(int i = 0; i < length; i++)
            bitSet.set(i, value.get(i));
        return bitSet;
    }
}
