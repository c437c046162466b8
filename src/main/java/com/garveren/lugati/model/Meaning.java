/*
 * Serializable holder for one dictionary entry's text: headword, part of speech, definition,
 * example and reading. TranslateFragment puts it in a Bundle under "meaning" to hand it to the
 * detail sheet.
 */
package com.garveren.lugati.model;

import java.io.Serializable;

public class Meaning implements Serializable {
    /**
     * Fields have package access and no constructor sets them, so each stays null until its setter
     * runs. Getters return whatever was last stored, null included.
     */
    String headword;
    String partOfSpeech;
    String definition;
    String example;
    String reading;

    public String getExample() {
        return this.example;
    }

    public String getDefinition() {
        return this.definition;
    }

    public String getHeadword() {
        return this.headword;
    }
    public String getPartOfSpeech() {
        return this.partOfSpeech;
    }

    public String getReading() {
        return this.reading;
    }

    public void setExample(String example) {
        this.example=example;
    }
    public void setDefinition(String definition) {
        this.definition=definition;
    }
    public void setHeadword(String headword) {
        this.headword=headword;
    }
    public void setPartOfSpeech(String partOfSpeech) {
        this.partOfSpeech=partOfSpeech;
    }

    public void setFavorite(boolean b) {
    }

    public void setReading(String reading) {
        this.reading=reading;
    }

}
