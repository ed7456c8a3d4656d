/*
 * Read-only nullable icon type, title and subtitle values exposed by implementers.
 */
package com.mx.quadelio.interfaces

interface ItemGenericDataInterface {
    val typeIco : Int?
    val txtTitle : String?
    val txtSubtTitle : String?
}
