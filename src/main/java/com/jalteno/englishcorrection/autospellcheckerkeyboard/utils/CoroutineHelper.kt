/*
 * Runs work on the IO dispatcher, then passes its result to callback on the main thread.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

object CoroutineHelper {
    @JvmStatic
    fun <T> ioThenMain(work: suspend (() -> T), callback: ((T) -> Unit)): Job = CoroutineScope(Dispatchers.Main).launch {
        // await suspends without blocking the main thread; if work throws, the exception surfaces
        // here and callback does not run.
        val data = CoroutineScope(Dispatchers.IO).async { work() }.await()
        return@launch callback(data)
    }
}
