/*
 * Holds one latitude and longitude pair, fixed at construction.
 */
package com.mx.quadelio.bean

class ContentLocationBean(val lat: Double, val lng: Double) {}
