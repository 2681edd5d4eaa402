// Stand-in written for this project for the unavailable dictionary library;
// the lookup itself reads WordNet's database files (see Dictionary).
package com.example.dictionary.interfaces;

import com.example.dictionary.model.DictionaryMainModel;
import java.util.List;

/** Callback of {@code Dictionary.response}; always invoked on the main thread. */
public interface ReturningResponse {
    void onSuccess(List<DictionaryMainModel> response);

    void onFail(String message);
}
