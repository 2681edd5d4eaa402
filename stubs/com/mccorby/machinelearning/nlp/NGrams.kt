/*
 * Stand-in for the NGrams class of an n-gram library that no registry here serves, with only the
 * members this app calls: a character n-gram model trained on text that ranks the next letter for
 * a history, backing off to shorter histories.
 */
package com.mccorby.machinelearning.nlp

/**
 * order is the n of the n-grams: a history holds at most order - 1 letters.
 */
class NGrams(private val order: Int) {

    /**
     * Counts, for every history of up to order - 1 letters inside a word (the empty history at the
     * word's start included), which letter follows it; each history's counts are turned into
     * probabilities.
     */
    fun train(text: String): HashMap<String, HashMap<Char, Float>> {
        val counts = HashMap<String, HashMap<Char, Int>>()
        for (word in text.lowercase().split(Regex("[^a-z]+"))) {
            for (i in word.indices) {
                for (length in 0..minOf(order - 1, i)) {
                    val next = counts.getOrPut(word.substring(i - length, i)) { HashMap() }
                    next[word[i]] = (next[word[i]] ?: 0) + 1
                }
            }
        }
        val model = HashMap<String, HashMap<Char, Float>>()
        for ((history, next) in counts) {
            val total = next.values.sum().toFloat()
            model[history] = next.mapValuesTo(HashMap()) { it.value / total }
        }
        return model
    }

    /**
     * The next-letter probabilities after the longest end of history that the model knows.
     */
    fun generateCandidates(model: Map<String, Map<Char, Float>>, history: String): Map<Char, Float> {
        val text = history.lowercase()
        for (length in minOf(order - 1, text.length) downTo 0) {
            model[text.substring(text.length - length)]?.let { return it }
        }
        return emptyMap()
    }
}
