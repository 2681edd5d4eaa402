// Stand-in written for this project for the unavailable dictionary library;
// the lookup itself reads WordNet's database files (see Dictionary).
package com.example.dictionary.model;

import java.util.ArrayList;
import java.util.List;

/** One sense: definition, quoted examples joined by "\n" (or null), and synonyms. */
public class Definitions {
    public String defination;
    public String examples;
    public List<String> synonyms = new ArrayList<>();
}
