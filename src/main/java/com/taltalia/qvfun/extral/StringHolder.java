/*
 * Holds one String given at construction and exposes it read-only.
 */
package com.taltalia.qvfun.extral;

public class StringHolder {
    private String text;

    public StringHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
