/*
 * Holds one boolean given at construction; no setter exists, so it stays fixed.
 */
package com.taltalia.qvfun.extral;

public class BooleanHolder {
    private boolean enabled;

    public BooleanHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
