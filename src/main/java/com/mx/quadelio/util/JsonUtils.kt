package com.mx.quadelio.util

import com.google.gson.Gson
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.reflect.Type

/**
 * This class uses the Gson library which can serialize and de-serialize simple and right java objects.
 */
object JsonUtils {

    /**
     * Reads a JSON from a String and converts it into a Java object.
     */
    fun <T> readJson(json: String, clazz: Class<T>): T? {
        var objectClass: T? = null
        // Malformed JSON is printed and swallowed, so null means either a failed parse or JSON
        // that is itself null or empty.
        try {
            val gson = Gson()
            objectClass = gson.fromJson(json, clazz)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return objectClass
    }

    /**
     * Reads a JSON from an input stream and converts it into a Java object.
     */
    fun <T> readJson(input: InputStream?, clazz: Class<T>): T? {
        var objectClass: T? = null
        if (input != null) {
            try {
                val gson = Gson()
                // Without a charset the platform default is used. The stream is not closed here,
                // so the caller still owns it.
                val reader = BufferedReader(InputStreamReader(input))
                objectClass = gson.fromJson(reader, clazz)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return objectClass
    }

    /**
     * Reads a JSON from a String and converts it into a Java object.
     */
    fun readJsonType(json: String, type: Type): Any? {
        var objectClass: Any? = null
        try {
            val gson = Gson()
            objectClass = gson.fromJson(json, type)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return objectClass
    }

    /**
     * Convert the object passed into a String in JSON format.
     */
    fun <T> createJson(objectClass: T?): String? {
        var json: String? = null
        // A null object gives null rather than the text "null".
        if (objectClass != null) {
            try {
                val gson = Gson()
                json = gson.toJson(objectClass)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return json
    }


}
