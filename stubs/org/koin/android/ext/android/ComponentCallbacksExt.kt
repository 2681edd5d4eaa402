/*
 * Stand-in for Koin 1.0, which no registry here serves: a small working registry with only the
 * members this app calls (startKoin, getKoin, the module { single { } } DSL, resolve by request).
 */
package org.koin.android.ext.android

import android.app.Application
import android.content.ComponentCallbacks
import org.koin.core.instance.InstanceRegistry
import org.koin.dsl.module.Module

class KoinContext(val instanceRegistry: InstanceRegistry)

private var koinContext: KoinContext? = null

/** Starting again replaces the running context, so a new Application can start its own. */
fun ComponentCallbacks.startKoin(androidContext: Application, modules: List<Module>): KoinContext =
    KoinContext(InstanceRegistry(androidContext, modules)).also { koinContext = it }

fun ComponentCallbacks.getKoin(): KoinContext =
    koinContext ?: throw IllegalStateException("Koin is not started")
