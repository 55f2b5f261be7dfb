/*
 * Wraps a search string, set only by the constructor.
 */
package com.mirorel.bueno.mirorel.model;

public class Leader_boardlist_req {
    private String search;

    public Leader_boardlist_req(String search){
        this.search=search;
    }
}
