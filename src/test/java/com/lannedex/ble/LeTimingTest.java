/*
 * Unit tests of LeTiming, the twelve-byte timer record that the lamps store. They check that
 * parsing and serialising round-trip, which byte changes block canMerge, and the rule behind
 * isBright. No Android runtime is needed; every case builds a LeTiming from a byte array.
 */
package com.lannedex.ble;

import com.lannedex.ble.bean.LeTiming;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The timer record the lamps store (fae6) and the merge rule of the timer list. */
public class LeTimingTest {
    /**
     * The reference record: each value asserted below comes from this array.
     */
    private static final byte[] RECORD = {3, 1, 2, 0, (byte) 200, 0, 1, 21, 30, 0, 1, 2};

    @Test
    public void theTwelveByteRecordReadsAndWritesBothWays() {
        LeTiming timing = new LeTiming(RECORD);
        assertEquals(3, timing.getIndex());
        assertEquals(1, timing.getEnabled());
        assertEquals(LeTiming.TimingMode.BRIGHT.ordinal(), timing.getMode());
        assertEquals((byte) 200, timing.getData2());
        assertEquals(LeTiming.TimingOperator.ADD.ordinal(), timing.getCmdtype());
        assertEquals("21:30", timing.getTime());
        assertEquals(1, timing.getRepeat());
        assertEquals(2, timing.getCount());
        // getBytes must return exactly the bytes passed in, so a record read from a lamp can be
        // written back unchanged.
        assertArrayEquals(RECORD, timing.getBytes());
    }

    @Test
    public void timersMergeOnlyWhenTheyDoTheSame() {
        // Changing byte 0 and byte 11 still allows a merge, while incrementing any one of bytes 1,
        // 2, 3, 4, 5, 7, 8 or 10 must block it. Bytes 6 and 9 are not checked here.
        LeTiming timing = new LeTiming(RECORD);
        byte[] otherLamp = RECORD.clone();
        otherLamp[0] = 7;
        otherLamp[11] = 0;
        assertTrue(timing.canMerge(new LeTiming(otherLamp)));
        // canMerge(null) returns false instead of throwing.
        assertFalse(timing.canMerge(null));
        for (int field : new int[]{1, 2, 3, 4, 5, 7, 8, 10}) {
            byte[] differs = RECORD.clone();
            differs[field]++;
            assertFalse("byte " + field, timing.canMerge(new LeTiming(differs)));
        }
    }

    @Test
    public void onMeansABrightnessOrColourOrASwitchOn() {
        assertTrue(new LeTiming(RECORD).isBright());
        // A SWITCH-mode record with byte 3 at 0 is not "bright"; setting byte 3 to 1 makes it
        // bright.
        byte[] off = {1, 1, (byte) LeTiming.TimingMode.SWITCH.ordinal(), 0, 0, 0, 0, 7, 0, 0, 1, 0};
        assertFalse(new LeTiming(off).isBright());
        off[3] = 1;
        assertTrue(new LeTiming(off).isBright());
    }
}
