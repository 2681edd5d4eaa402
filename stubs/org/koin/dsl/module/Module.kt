/*
 * Stand-in for Koin 1.0, which no registry here serves: a small working registry with only the
 * members this app calls (startKoin, getKoin, the module { single { } } DSL, resolve by request).
 */
package org.koin.dsl.module

import android.content.Context
import org.koin.core.instance.InstanceRegistry
import kotlin.reflect.KClass

/** What a definition may ask for while it builds its instance. */
class DefinitionContext(private val registry: InstanceRegistry, private val context: Context) {
    fun androidContext(): Context = context

    inline fun <reified T : Any> get(name: String = ""): T = resolve(name, T::class)

    fun <T : Any> resolve(name: String, clazz: KClass<T>): T = registry.resolve(name, clazz)
}

class BeanDefinition(val name: String, val clazz: KClass<*>, val create: DefinitionContext.() -> Any)

class Module {
    val definitions = mutableListOf<BeanDefinition>()

    /** One instance, made on first request and kept by the registry. */
    inline fun <reified T : Any> single(name: String = "", noinline definition: DefinitionContext.() -> T) {
        definitions += BeanDefinition(name, T::class, definition)
    }
}

fun module(declarations: Module.() -> Unit): Module = Module().apply(declarations)
