/*
 * Declares Koin singletons: an order-4 NGrams model, and a second object built lazily by training
 * that NGrams on every stored word.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.di

import com.jalteno.englishcorrection.autospellcheckerkeyboard.database.WordsDatabase
import com.mccorby.machinelearning.nlp.NGrams
import org.koin.dsl.module.module

/**
 * NGrams and the model it trained on the English word list, for next-letter prediction.
 */
val predictModule = module {
    single { NGrams(4) }
    single {
        val words = WordsDatabase.getDatabase(androidContext()).wordsDao().getAllWords()
        // Words are joined with single spaces into one text. The whole list is read on first
        // injection, on whichever thread asks for it.
        get<NGrams>().train(words.joinToString(" "))
    }
}
