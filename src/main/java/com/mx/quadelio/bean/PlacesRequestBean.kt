package com.mx.quadelio.bean

/**
 * Immutable holder of search parameters, set once through the constructor.
 */
class PlacesRequestBean(
    val id: Int,
    val type: String,
    val location: String,
    val ico: Int,
    val txtSearch: String
)
