/*
 * Ties a main-thread Handler to an owner object through a WeakReference, so subclasses can reach
 * the owner from queued messages without keeping it from being collected.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

/**
 * A main-looper Handler that holds its owner weakly, so pending messages don't keep it alive.
 */
open class LeakGuardHandlerWrapper<T>(ownerInstance: T) : Handler(Looper.getMainLooper()) {
    private val ownerInstanceRef = WeakReference(ownerInstance)

    /**
     * Returns null once the owner has been garbage collected, so every use must handle null.
     */
    val ownerInstance: T?
        get() = ownerInstanceRef.get()
}
