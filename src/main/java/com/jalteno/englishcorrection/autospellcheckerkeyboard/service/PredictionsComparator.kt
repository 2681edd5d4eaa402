/*
 * Orders map entries by their Float value, highest first, so 0.9 sorts before 0.4.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.service

import kotlin.comparisons.compareValues

class PredictionsComparator<T> : Comparator<T> {
    override fun compare(obj1: T, obj2: T): Int =
        compareValues((obj2 as Map.Entry<*, Float>).value, (obj1 as Map.Entry<*, Float>).value)
}
