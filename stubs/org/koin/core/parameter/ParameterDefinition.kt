/*
 * Stand-in for Koin 1.0, which no registry here serves: a small working registry with only the
 * members this app calls (startKoin, getKoin, the module { single { } } DSL, resolve by request).
 */
package org.koin.core.parameter

class ParameterList(vararg val values: Any?)

typealias ParameterDefinition = () -> ParameterList

fun emptyParameterDefinition(): ParameterDefinition = { ParameterList() }
