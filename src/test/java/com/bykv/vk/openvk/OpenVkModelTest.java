/*
 * Robolectric tests of small model and utility classes. They cover CacheConfig's choice between
 * its two sources, DigestUtil's MD5 output format, LogConfig's on/off flag and AppContext's
 * rejection of null.
 */
package com.bykv.vk.openvk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.bykv.vk.openvk.model.CacheConfig;
import com.bykv.vk.openvk.model.Source;
import com.bykv.vk.openvk.util.AppContext;
import com.bykv.vk.openvk.util.DigestUtil;
import com.bykv.vk.openvk.util.LogConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenVkModelTest {
    /**
     * Only secondary has a file path; the two sources differ in count (3 vs 1) and timeout (5000
     * vs 2000).
     */
    private final Source primary = new Source("https://cdn.test/a.mp4", null, 3, 5000L, 0.5f);
    private final Source secondary = new Source("https://cdn.test/b.mp4", "/cache/b.mp4", 1, 2000L, 1f);

    @Test
    public void cacheConfigReadsSecondarySourceOnlyWhenItIsUsable() {
        // Last int 1 with a secondary file path: the config is usable, and its path and its 2000
        // timeout come from secondary.
        CacheConfig fileBacked = new CacheConfig("k", primary, secondary, 0, 1);
        assertTrue(fileBacked.isUsable());
        assertEquals("/cache/b.mp4", fileBacked.getResolvedPath());
        assertEquals(2000L, fileBacked.getTimeout());

        // Last int 0: not usable, and the url and the count of 3 come from primary.
        CacheConfig primaryOnly = new CacheConfig("k", primary, secondary, 0, 0);
        assertFalse(primaryOnly.isUsable());
        assertEquals("https://cdn.test/a.mp4", primaryOnly.getUrl());
        assertEquals(3, primaryOnly.getCount());

        // An empty secondary path leaves the config unusable even with both ints 1. With no
        // sources at all, the count is 0.
        CacheConfig noFile = new CacheConfig("k", primary, new Source("u", "", 1, 1L, 1f), 1, 1);
        assertFalse(noFile.isUsable());
        assertEquals(0, new CacheConfig("k", null, null, 0, 0).getCount());
    }

    @Test
    public void md5IsUpperCaseHex() {
        // Expects 32 upper-case hex digits for "abc", and an empty string back for empty input.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", DigestUtil.md5("abc"));
        assertEquals("", DigestUtil.md5(""));
    }

    @Test
    public void logFlagsAndContextAreSet() {
        LogConfig.enable();
        assertTrue(LogConfig.isEnabled());
        LogConfig.disable();
        assertFalse(LogConfig.isEnabled());
        assertThrows(NullPointerException.class, () -> AppContext.init(null));
    }
}
