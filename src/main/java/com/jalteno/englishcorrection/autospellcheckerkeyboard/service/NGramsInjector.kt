/*
 * Supplies an NGrams instance from Koin on demand. Each call builds an InstanceRequest from the
 * stored name, the optional scope and the parameter definition, and resolves it against the
 * receiver's instance registry.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.service

import android.content.ComponentCallbacks
import com.mccorby.machinelearning.nlp.NGrams
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class NGramsInjector(
    private val receiver: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
) : () -> Any? {
    override fun invoke(): NGrams? =
        receiver.getKoin().instanceRegistry.resolve<NGrams>(InstanceRequest(name, NGrams::class, scope, parameters))
}
