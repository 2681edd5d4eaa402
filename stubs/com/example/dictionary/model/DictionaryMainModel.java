// Stand-in written for this project for the unavailable dictionary library;
// the lookup itself reads WordNet's database files (see Dictionary).
package com.example.dictionary.model;

import java.util.ArrayList;
import java.util.List;

/** One looked-up word: its meanings, one per part of speech. */
public class DictionaryMainModel {
    public List<Meanings> meanings = new ArrayList<>();
}
