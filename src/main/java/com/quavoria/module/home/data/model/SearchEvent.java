/*
 * Event carrying a search string, stored unchecked in a public field.
 */
package com.quavoria.module.home.data.model;

public class SearchEvent {

    public String search;

    public SearchEvent(String search) {
        this.search = search;
    }
}
