/*
 * Pins exact outputs of three libcommon helpers: DateUtils.formatDuration on minute counts,
 * CollectionUtils' null handling and filtering, and Preconditions.checkNotNull's exception.
 */
package com.pelridor.erban.libcommon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The first commit's own rules in libcommon's utils. */
public class LibCommonUtilTest {

    @Test
    public void formatDurationSplitsMinutesIntoDaysHoursMinutes() {
        // The argument is in minutes, and each expected string is matched character for character,
        // including its zero-padding and unit text.
        assertEquals("0天0时0分钟", DateUtils.formatDuration(0));
        assertEquals("0天0时59分", DateUtils.formatDuration(59));
        assertEquals("0天1时30分", DateUtils.formatDuration(90));
        assertEquals("1天00时00分", DateUtils.formatDuration(24 * 60));
        assertEquals("1天1时00分", DateUtils.formatDuration(25 * 60));
        assertEquals("1天1时00分", DateUtils.formatDuration(1500));
        // 2*1440 + 3*60 + 7 = 3067 minutes, split into 2 days, 3 hours and 7 minutes.
        assertEquals("2天3时7分", DateUtils.formatDuration(2 * 24 * 60 + 3 * 60 + 7));
    }

    @Test
    public void collectionUtilsTreatsNullAsEmptyAndSelectsMatches() {
        assertTrue(CollectionUtils.isEmpty(null));
        assertTrue(CollectionUtils.isEmpty(Collections.emptyList()));
        // select keeps the matching items in their original order: from 1 to 4 it keeps 2 and 4.
        List<Integer> even = CollectionUtils.select(Arrays.asList(1, 2, 3, 4), new CollectionUtils.Predicate<Integer>() {
            @Override
            public boolean evaluate(Integer item) {
                return item % 2 == 0;
            }
        });
        assertEquals(Arrays.asList(2, 4), even);
    }

    @Test
    public void checkNotNullRefusesNullWithTheGivenMessage() {
        // A non-null value must pass without throwing; the message is used only when the value is
        // null.
        Preconditions.checkNotNull("x", "unused");
        try {
            Preconditions.checkNotNull(null, "roomInfo is null");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("roomInfo is null", e.getMessage());
        }
    }
}
