package com.garsaren.frasesparaviajar.model;

import java.io.Serializable;

/**
 * One entry of a study list: the key of a word or phrase, or the string name of a header. The
 * lists travel in Intent extras, so it is Serializable.
 */
public class Item implements Serializable {

    private String text;
    private boolean header;

    public Item(String text, boolean header) {
        this.text = text;
        this.header = header;
    }

    public String getText() {
        return text;
    }

    public boolean isHeader() {
        return header;
    }
}
