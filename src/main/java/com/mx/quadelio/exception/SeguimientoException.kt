/*
 * Exception that carries only a message string, with no extra payload.
 */
package com.mx.quadelio.exception

class SeguimientoException (err: String):Exception(err) {
}
