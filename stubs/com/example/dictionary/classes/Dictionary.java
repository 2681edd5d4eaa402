// Stand-in written for this project for the unavailable dictionary library:
// it looks words up in WordNet 3.0's database files (index.<pos> / data.<pos>),
// found in System.getProperty("wordnet.dir", "/usr/share/wordnet").
package com.example.dictionary.classes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.example.dictionary.interfaces.ReturningResponse;
import com.example.dictionary.model.Definitions;
import com.example.dictionary.model.DictionaryMainModel;
import com.example.dictionary.model.Meanings;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Dictionary {
    private static final String[] POS = {"noun", "verb", "adj", "adv"};
    private static final String[] NAMES = {"noun", "verb", "adjective", "adverb"};
    private static final Pattern QUOTED = Pattern.compile("\"([^\"]*)\"");

    private Dictionary() {}

    /** Looks {@code word} up on a background thread; answers {@code listener} on the main thread. */
    public static void response(Context context, final String word, final ReturningResponse listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override public void run() {
                DictionaryMainModel found = null;
                String error = null;
                try {
                    found = lookUp(word);
                } catch (IOException e) {
                    error = "Dictionary files unreadable: " + e.getMessage();
                }
                final DictionaryMainModel result = found;
                final String message = error != null ? error : "No definition found for \"" + word + "\"";
                main.post(new Runnable() {
                    @Override public void run() {
                        if (result != null) listener.onSuccess(Collections.singletonList(result));
                        else listener.onFail(message);
                    }
                });
            }
        }).start();
    }

    /** Returns the word's meanings, or null when WordNet does not know it. */
    static DictionaryMainModel lookUp(String word) throws IOException {
        String lemma = word == null ? "" : word.trim().toLowerCase().replaceAll("\\s+", "_");
        if (lemma.isEmpty()) return null;
        File dir = new File(System.getProperty("wordnet.dir", "/usr/share/wordnet"));
        DictionaryMainModel model = new DictionaryMainModel();
        for (int p = 0; p < POS.length; p++) {
            String[] index = findIndexLine(new File(dir, "index." + POS[p]), lemma);
            if (index == null) continue;
            Meanings meanings = new Meanings();
            meanings.partOfSpeech = NAMES[p];
            int count = Integer.parseInt(index[2]);  // synset_cnt; the offsets are the last tokens
            try (RandomAccessFile data = new RandomAccessFile(new File(dir, "data." + POS[p]), "r")) {
                for (int i = index.length - count; i < index.length; i++) {
                    data.seek(Long.parseLong(index[i]));
                    meanings.definationlist.add(parseSynset(data.readLine(), lemma));
                }
            }
            model.meanings.add(meanings);
        }
        return model.meanings.isEmpty() ? null : model;
    }

    /** Linear scan of a sorted index file for the line whose first token is the lemma. */
    private static String[] findIndexLine(File file, String lemma) throws IOException {
        String prefix = lemma + " ";
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), StandardCharsets.ISO_8859_1))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.startsWith(prefix)) return line.trim().split("\\s+");
            }
        }
        return null;
    }

    /** Parses "offset lex_filenum ss_type w_cnt word lex_id ... p_cnt ... | gloss". */
    private static Definitions parseSynset(String line, String lemma) {
        Definitions d = new Definitions();
        int bar = line.indexOf(" | ");
        String[] t = line.substring(0, bar < 0 ? line.length() : bar).split(" ");
        int words = Integer.parseInt(t[3], 16);
        for (int w = 0; w < words; w++) {
            String synonym = t[4 + 2 * w].replaceAll("\\((a|p|ip)\\)$", "");
            if (!synonym.equalsIgnoreCase(lemma)) d.synonyms.add(synonym.replace('_', ' '));
        }
        String gloss = bar < 0 ? "" : line.substring(bar + 3).trim();
        int cut = gloss.indexOf("; \"");
        d.defination = (cut < 0 ? gloss : gloss.substring(0, cut)).replaceAll("[;\\s]+$", "");
        StringBuilder examples = new StringBuilder();
        Matcher m = QUOTED.matcher(gloss);
        while (m.find()) examples.append(examples.length() > 0 ? "\n" : "").append(m.group(1));
        d.examples = examples.length() > 0 ? examples.toString() : null;
        return d;
    }
}
