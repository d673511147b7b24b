/*
 * Tests urlInConfigUrl against exact entries and entries with a "**" segment.
 */
package im.qingtui.qbee.open.platform.third.token.common.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class UrlUtilsTest {

    @Test
    void exactAndWildcardEntriesMatch() {
        // A path matches when any entry in the list matches it.
        assertTrue(UrlUtils.urlInConfigUrl("/a/b", Arrays.asList("/x", "/a/b")));
        assertTrue(UrlUtils.urlInConfigUrl("/any/path", Collections.singletonList("/**")));
        assertTrue(UrlUtils.urlInConfigUrl("/a/x/y/c", Collections.singletonList("/a/**/c")));
        assertTrue(UrlUtils.urlInConfigUrl("/a/x/y", Collections.singletonList("/a/**")));
        assertTrue(UrlUtils.urlInConfigUrl("/a/c/d", Collections.singletonList("/a/**/c/d")));
    }

    @Test
    void otherPathsMiss() {
        // An exact entry does not cover deeper paths.
        assertFalse(UrlUtils.urlInConfigUrl("/a/b/c", Collections.singletonList("/a/b")));
        assertFalse(UrlUtils.urlInConfigUrl("/b/x", Collections.singletonList("/a/**")));
        assertFalse(UrlUtils.urlInConfigUrl("/a/x/d", Collections.singletonList("/a/**/c")));
        // The segments after "**" must end the path, so a trailing "/d" misses.
        assertFalse(UrlUtils.urlInConfigUrl("/a/x/c/d", Collections.singletonList("/a/**/c")));
        assertFalse(UrlUtils.urlInConfigUrl("/a/x/c", Collections.singletonList("/a/**/c/d")));
        // "**" joined to other text in one segment does not match "/a/x".
        assertFalse(UrlUtils.urlInConfigUrl("/a/x", Collections.singletonList("/a/x**")));
    }
}
