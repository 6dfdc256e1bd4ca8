/*
 * Mutable value object for a selectable language: a display name, an abbreviation and a flag
 * string. All three are set in the constructor and can be replaced through setters. Nothing is
 * validated, so any of them may be null.
 */
package com.ad.saferwatch.models;

public class LanguageModel {
    private String languageName;
    private String languageAbr;
    private String languageFlag;


    /**
     * Arguments are stored in the order name, abbreviation, flag.
     */
    public LanguageModel(String languageName, String languageAbr, String languageFlag) {
        this.languageName = languageName;
        this.languageAbr = languageAbr;
        this.languageFlag = languageFlag;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public String getLanguageAbr() {
        return languageAbr;
    }

    public void setLanguageAbr(String languageAbr) {
        this.languageAbr = languageAbr;
    }

    public String getLanguageFlag() {
        return languageFlag;
    }

    public void setLanguageFlag(String languageFlag) {
        this.languageFlag = languageFlag;
    }
}
