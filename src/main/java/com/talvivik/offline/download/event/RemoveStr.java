/*
 * Mutable holder for two strings, a filter option and a combined string, each read and written
 * through its own getter and setter. Both start as null until their setter is called.
 */
package com.talvivik.offline.download.event;

public final class RemoveStr {
    String filterOption;
    String combineString;

    public final String getFilterOption() {
        return this.filterOption;
    }

    public final void setFilterOption(String filterOption) {
        this.filterOption = filterOption;
    }

    public final String getCombineString() {
        return this.combineString;
    }

    public final void setCombineString(String combineString) {
        this.combineString = combineString;
    }
}
