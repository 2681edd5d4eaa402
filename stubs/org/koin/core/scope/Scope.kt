/*
 * Stand-in for Koin 1.0, which no registry here serves: a small working registry with only the
 * members this app calls (startKoin, getKoin, the module { single { } } DSL, resolve by request).
 */
package org.koin.core.scope

/** A named scope; this app resolves everything in the root scope (a null Scope). */
class Scope(val id: String)
