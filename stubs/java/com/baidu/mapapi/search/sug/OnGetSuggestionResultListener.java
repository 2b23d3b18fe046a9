/*
 * Stand-in for the Baidu Map SDK's OnGetSuggestionResultListener, which no registry serves.
 */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
