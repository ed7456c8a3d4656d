/*
 * Exposes a read-only model of generic type T from implementing classes.
 */
package com.mx.quadelio.interfaces

interface ModelInterface<T> {
    val model : T
}
