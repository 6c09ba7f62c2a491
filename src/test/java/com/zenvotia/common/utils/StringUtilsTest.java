/*
 * Checks StringUtils.removeParam with the removed parameter last, first, in the middle, alone or
 * absent, and next to names that merely contain it.
 */
package com.zenvotia.common.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** Taking a parameter out of a URL, as the cache does for its keys. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {
    @Test
    public void removeParamTakesOnlyThatParameterAndKeepsTheRestOfTheUrl() {
        assertEquals("http://h/p?a=1", StringUtils.removeParam("http://h/p?a=1&id=2", "id"));
        assertEquals("http://h/p?a=1&b=3", StringUtils.removeParam("http://h/p?id=2&a=1&b=3", "id"));
        assertEquals("http://h/p?a=1&b=3", StringUtils.removeParam("http://h/p?a=1&id=2&b=3", "id"));
        // The name also appears in the path, which must stay as it is.
        assertEquals("http://h/id/p?a=1", StringUtils.removeParam("http://h/id/p?a=1&id=2", "id"));
        // uid ends in id but is a different parameter and must stay.
        assertEquals("http://h/p?uid=7", StringUtils.removeParam("http://h/p?uid=7&id=2", "id"));
        // Removing the only parameter drops the question mark as well.
        assertEquals("http://h/p", StringUtils.removeParam("http://h/p?id=2", "id"));
        assertEquals("http://h/p", StringUtils.removeParam("http://h/p", "id"));
    }
}
