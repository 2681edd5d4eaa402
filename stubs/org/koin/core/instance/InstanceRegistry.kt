/*
 * Stand-in for Koin 1.0, which no registry here serves: a small working registry with only the
 * members this app calls (startKoin, getKoin, the module { single { } } DSL, resolve by request).
 */
package org.koin.core.instance

import android.content.Context
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.core.scope.Scope
import org.koin.dsl.module.BeanDefinition
import org.koin.dsl.module.DefinitionContext
import org.koin.dsl.module.Module
import kotlin.reflect.KClass

class InstanceRequest(
    val name: String,
    val clazz: KClass<*>,
    val scope: Scope?,
    val parameters: ParameterDefinition
)

class InstanceRegistry(context: Context, modules: List<Module>) {
    private val definitions = modules.flatMap { it.definitions }
    private val instances = HashMap<BeanDefinition, Any>()
    private val definitionContext = DefinitionContext(this, context)

    /** An empty name matches by type alone. */
    fun <T> resolve(request: InstanceRequest): T {
        val definition = definitions.firstOrNull {
            it.clazz == request.clazz && (request.name.isEmpty() || it.name == request.name)
        } ?: throw IllegalStateException("No definition found for ${request.clazz} named '${request.name}'")
        @Suppress("UNCHECKED_CAST")
        return synchronized(instances) {
            // The request's scope and parameters are ignored here; Koin hands the parameters to
            // the definition and honours the scope.
            instances.getOrPut(definition) { definition.create(definitionContext) }
        } as T
    }

    fun <T : Any> resolve(name: String, clazz: KClass<T>): T =
        resolve(InstanceRequest(name, clazz, null, emptyParameterDefinition()))
}
