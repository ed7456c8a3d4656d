package com.mx.quadelio.constant

/**
 * Integer codes for the two telephone types, 1 and 2.
 */
object TypeTelsConstant {

    val TEL_TYPE_ANA= 1
    val TEL_TYPE_PUBLIC = 2

}
