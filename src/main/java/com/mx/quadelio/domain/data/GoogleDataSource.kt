package com.mx.quadelio.domain.data

import com.mx.quadelio.bean.PlacesResponseBean

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Retrofit interface of the places text search, relative to the maps API base URL.
 */
interface GoogleDataSource {

    @GET("place/textsearch/json")
    fun callPlaces(@Query("query") query: String,
                   @Query("location") location: String,
                   @Query("radius") radius: Int,
                   @Query("key") key: String): Single<PlacesResponseBean>
}
