package com.evbeto.onlinemusicstore;

import static org.junit.Assert.assertEquals;

import com.evbeto.onlinemusicstore.Util.Utilities;

import org.junit.Test;

public class UtilitiesTest {
    private final Utilities utils = new Utilities();

    @Test
    public void timerTextUnderAndOverAnHour() {
        assertEquals("0:00", utils.milliSecondsToTimer(0));
        assertEquals("3:05", utils.milliSecondsToTimer(185999));
        assertEquals("59:59", utils.milliSecondsToTimer(3599000));
        assertEquals("1:00:00", utils.milliSecondsToTimer(3600000));
        assertEquals("2:03:04", utils.milliSecondsToTimer(7384000));
    }

    @Test
    public void progressPercentageAndBack() {
        assertEquals(25, utils.getProgressPercentage(50000, 200000));
        assertEquals(0, utils.getProgressPercentage(5000, 0));
        assertEquals(100, utils.getProgressPercentage(200000, 200000));
        assertEquals(50000, utils.progressToTimer(25, 200000));
        assertEquals(0, utils.progressToTimer(0, 200000));
        assertEquals(50000000, utils.progressToTimer(50, 100000000));
    }
}
