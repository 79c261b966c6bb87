/*
 * Stores up to ten int values by index, with a presence bit for each index and two per-index flag
 * bits held in the flagA and flagB masks. Entries are written through setEntry and read back by
 * index or through fixed-index getters.
 */
package com.renlalio.avorl;

import java.util.Arrays;

public final class FlagSet {

    private final int[] values = new int[10];
    private int presenceMask;
    private int flagA;
    private int flagB;

    void reset() {
        flagB = 0;
        flagA = 0;
        presenceMask = 0;
        Arrays.fill(values, 0);
    }

    /**
     * Indexes of 10 or more are ignored. Flag bit 0b01 sets or clears the index in flagA and 0b10
     * does the same in flagB, so setEntry(3, 0b10, 7) marks index 3 present with only flagB set.
     */
    FlagSet setEntry(int index, int flags, int value) {
        if (index >= values.length) {
            return this;
        }

        final int bit = 1 << index;

        presenceMask |= bit;

        if ((flags & 0b01) != 0) {
            flagA |= bit;
        } else {
            flagA &= ~bit;
        }
        if ((flags & 0b10) != 0) {
            flagB |= bit;
        } else {
            flagB &= ~bit;
        }

        values[index] = value;

        return this;
    }

    boolean hasEntry(int index) {
        return ((1 << index) & presenceMask) != 0;
    }

    int getValue(int index) {
        return values[index];
    }

    /**
     * Rebuilds the two-bit flags from the masks, so a 0b10 passed to setEntry comes back as 2.
     */
    int getFlags(int index) {
        return (isFlagB(index) ? 0b10 : 0)
                | (isFlagA(index) ? 0b01 : 0);
    }

    int size() {
        return Integer.bitCount(presenceMask);
    }

    /**
     * Returns the value at index 1, or -1 when index 1 was never set.
     */
    int getSecondValue() {
        return (presenceMask & 0b10) != 0 ? values[1] : -1;
    }

    int getFourthOrDefault(int default_) {
        return (presenceMask & 0b10000) != 0 ? values[4] : default_;
    }

    int getFifthOrDefault(int default_) {
        return (presenceMask & 0b100000) != 0 ? values[5] : default_;
    }

    int getSeventhOrDefault(int default_) {
        return (presenceMask & 0b10000000) != 0 ? values[7] : default_;
    }

    boolean isFlagA(int index) {
        return ((1 << index) & flagA) != 0;
    }

    boolean isFlagB(int index) {
        return ((1 << index) & flagB) != 0;
    }

    /**
     * Merges: entries present in other overwrite this set's entries, and indexes absent there are
     * left unchanged.
     */
    void copyFrom(FlagSet other) {
        for (int i = 0; i < values.length; i++) {
            if (other.hasEntry(i)) {
                setEntry(i, other.getFlags(i), other.getValue(i));
            }
        }
    }
}
