/*
 * Tests AdvancedUriMatcher, which matches content URIs by authority and path against registered
 * patterns. "#" and "*" may sit inside a path segment, and each match returns the code, the
 * captured strings and the query values.
 */
package de.selredex.androidipcam.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdvancedUriMatcherTest {

    @Test
    public void wildcardsInsideSegmentsAreCaptured() {
        AdvancedUriMatcher matcher = new AdvancedUriMatcher();
        matcher.addURI("cams", "cameras", 1);
        // "#" inside a segment accepts digits only. Capturings hold the whole matching segment
        // first, then the digits: "cameras-12" gives ["cameras-12", "12"].
        matcher.addURI("cams", "cameras-#", 2);
        matcher.addURI("cams", "cameras-#/*", 3);

        assertEquals(1, matcher.match(Uri.parse("content://cams/cameras")).getCode());
        AdvancedUriMatcher.Match camera = matcher.match(Uri.parse("content://cams/cameras-12"));
        assertEquals(2, camera.getCode());
        assertEquals(Arrays.asList("cameras-12", "12"), camera.getCapturings());
        // Index 2 holds the "*" segment, after the two capturings of "cameras-3". The query string
        // does not affect path matching.
        AdvancedUriMatcher.Match action = matcher.match(Uri.parse("content://cams/cameras-3/presets?delay=5"));
        assertEquals(3, action.getCode());
        assertEquals("presets", action.getCapturings().get(2));

        // "x" is not a digit, and the other authority has no patterns, so both give NO_MATCH
        // instead of null.
        assertEquals(AdvancedUriMatcher.NO_MATCH, matcher.match(Uri.parse("content://cams/cameras-x")).getCode());
        assertEquals(AdvancedUriMatcher.NO_MATCH, matcher.match(Uri.parse("content://other/cameras")).getCode());
    }

    @Test
    public void queryValuesAreDecodedAndSplitAtTheFirstEquals() {
        AdvancedUriMatcher matcher = new AdvancedUriMatcher();
        matcher.addURI("cams", "cameras", 1);
        // Uri.Builder encodes the spaces, "<" and ">=". getQuery decodes the value and splits only
        // at the first "=", which keeps the "=" of ">=".
        Uri page = new Uri.Builder().scheme("content").authority("cams").appendPath("cameras")
                .query("pagefilter=group_id < 8 AND group_id >= 4").build();
        AdvancedUriMatcher.Match match = matcher.match(page);
        assertEquals(Arrays.asList("group_id < 8 AND group_id >= 4"), match.getQuery("pagefilter"));
        // A missing key gives an empty list, not null.
        assertTrue(match.getQuery("delay").isEmpty());
    }

    @Test
    public void addingAPathAgainReplacesIt() {
        AdvancedUriMatcher matcher = new AdvancedUriMatcher();
        // The authority includes the port, and the second registration of the same path replaces
        // code 30 with 31.
        matcher.addURI("10.0.0.1:80", "/jpg/image.jpg", 30);
        matcher.addURI("10.0.0.1:80", "/jpg/image.jpg", 31);
        assertEquals(31, matcher.match(Uri.parse("http://10.0.0.1:80/jpg/image.jpg")).getCode());
    }
}
