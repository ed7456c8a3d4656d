/*
 * Single callback that receives an integer type code for a requested service.
 */
package com.mx.quadelio.interfaces

interface OnServiceRequest {
    fun requestService(type: Int)
}
