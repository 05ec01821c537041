/*
 * Declares one Retrofit GET call for a forecast at a latitude and longitude, sending a fixed
 * User-Agent and returning the raw body.
 */
package com.nornevan.dockscreen.weather;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface WeatherApi {

    @Headers("User-Agent: DockScreenApp contact@app.example")
    @GET("locationforecast/2.0")
    Call<ResponseBody> getForecast(@Query("lat") double latitude, @Query("lon") double longitude);
}
