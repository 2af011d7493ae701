/*
 * Holds the vocabulary URL setting, empty until configured.
 */
package com.renrovo.settings;

public class TranslationsSettings {
    public String vocabularyUrl = "";
}
