/*
 * Pairs a search key with a value; the two-argument constructor sets both, and getValue returns
 * the value.
 */
package com.talvivik.offline.search;

import java.util.List;

public final class SearchParams {
    private String key;
    private String value;

    private List<String> tags = null;
    private List<String> genres = null;
    private List<String> artists = null;

    public SearchParams() {
    }

    public SearchParams(String key, String value) {
        this.key = key;
        this.value = value;
    }

	public final String getValue(){
		return this.value;
	}
}
