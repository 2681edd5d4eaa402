// Stand-in written for this project for the unavailable dictionary library;
// the lookup itself reads WordNet's database files (see Dictionary).
package com.example.dictionary.model;

import java.util.ArrayList;
import java.util.List;

/** The senses of a word for one part of speech ("noun", "verb", "adjective" or "adverb"). */
public class Meanings {
    public String partOfSpeech;
    public List<Definitions> definationlist = new ArrayList<>();
}
