package de.selredex.androidipcam.utils;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Uri matcher that, unlike android.content.UriMatcher, also matches wildcards inside a path
 * segment (e.g. "cameras-#"), hands out the texts the wildcards matched and the decoded values
 * of the query parameters. '#' matches digits, '*' any text within a segment.
 */
public class AdvancedUriMatcher {

    public static final int NO_MATCH = -1;

    private final Map<String, Entry> entries = new LinkedHashMap<String, Entry>();

    /**
     * Registers a path of an authority; the same authority and path again replaces the entry.
     */
    public void addURI(String authority, String path, int code) {
        String trimmed = path.startsWith("/") ? path.substring(1) : path;
        StringBuilder regex = new StringBuilder();
        StringBuilder literal = new StringBuilder();
        for (char c : trimmed.toCharArray()) {
            if (c == '#' || c == '*') {
                regex.append(Pattern.quote(literal.toString())).append(c == '#' ? "([0-9]+)" : "([^/]*)");
                literal.setLength(0);
            } else {
                literal.append(c);
            }
        }
        regex.append(Pattern.quote(literal.toString()));
        synchronized (entries) {
            entries.put(authority + "/" + trimmed, new Entry(authority, Pattern.compile(regex.toString()), code));
        }
    }

    /**
     * @return the match of the uri, its code is {@link #NO_MATCH} when no path fits
     */
    public Match match(Uri uri) {
        String authority = uri.getAuthority();
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        List<Entry> candidates;
        synchronized (entries) {
            candidates = new ArrayList<Entry>(entries.values());
        }
        for (Entry entry : candidates) {
            if (entry.authority.equals(authority)) {
                Matcher matcher = entry.pattern.matcher(path);
                if (matcher.matches()) {
                    List<String> capturings = new ArrayList<String>();
                    for (int i = 0; i <= matcher.groupCount(); i++) {
                        capturings.add(matcher.group(i));
                    }
                    return new Match(entry.code, capturings, uri.getQuery());
                }
            }
        }
        return new Match(NO_MATCH, Collections.<String>emptyList(), uri.getQuery());
    }

    private static class Entry {
        final String authority;
        final Pattern pattern;
        final int code;

        Entry(String authority, Pattern pattern, int code) {
            this.authority = authority;
            this.pattern = pattern;
            this.code = code;
        }
    }

    /**
     * Result of a match: its code, the matched path (element 0) followed by the wildcard texts,
     * and the query parameters.
     */
    public static class Match {
        private final int code;
        private final List<String> capturings;
        private final String query;

        Match(int code, List<String> capturings, String query) {
            this.code = code;
            this.capturings = capturings;
            this.query = query;
        }

        public int getCode() {
            return code;
        }

        public List<String> getCapturings() {
            return capturings;
        }

        /**
         * @param key name of the query parameter
         * @return its decoded values, empty when absent
         */
        public List<String> getQuery(String key) {
            List<String> values = new ArrayList<String>();
            if (query != null) {
                for (String part : query.split("&")) {
                    int separator = part.indexOf('=');
                    String name = separator < 0 ? part : part.substring(0, separator);
                    if (name.equals(key)) {
                        values.add(separator < 0 ? "" : part.substring(separator + 1));
                    }
                }
            }
            return values;
        }
    }
}
