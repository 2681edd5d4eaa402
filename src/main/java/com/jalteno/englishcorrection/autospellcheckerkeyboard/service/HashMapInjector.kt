/*
 * Resolves a HashMap from Koin's instance registry for the given component on each call. The
 * lookup uses the stored name, the HashMap type, the optional scope and the parameter definition.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.service

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class HashMapInjector(
    private val receiver: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
) : () -> Any? {
    override fun invoke(): HashMap<*, *>? =
        receiver.getKoin().instanceRegistry.resolve<HashMap<*, *>>(InstanceRequest(name, HashMap::class, scope, parameters))
}
