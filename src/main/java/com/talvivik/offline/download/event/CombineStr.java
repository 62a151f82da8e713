/*
 * Event holding a combined string and a filter option. The fields are package-private, so code in
 * this package can also set them directly.
 */
package com.talvivik.offline.download.event;

public final class CombineStr {
    String combineString;
    String filterOption;

    public final String getCombineString() {
        return combineString;
    }

    public final String getFilterOption() {
        return filterOption;
    }


    public final void setCombineString(String combineString) {
        this.combineString = combineString;
    }

    public final void setFilterOption(String filterOption) {
        this.filterOption = filterOption;
    }
}
