// Stand-in for com.jaychang.st.Range (JitPack library, not served by a registry).
package com.jaychang.st;

/**
 * A part of a text: from the first character (inclusive) to the end (exclusive).
 */
public class Range {
    public final int from;
    public final int to;

    Range(int from, int to) {
        this.from = from;
        this.to = to;
    }
}
