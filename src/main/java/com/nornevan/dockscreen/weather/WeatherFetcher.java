/*
 * Fetches the current weather for the device's last known location and publishes it through public
 * static fields. requestLocation is the entry point: it asks the fused location client for a
 * cached location and, on success, calls loadWeather. loadWeather builds a Retrofit client from a
 * stored or default base URL and enqueues the forecast call. It parses the first forecast entry,
 * then sets the static fields and saves them to the "DockScreen" preferences. Each failure path
 * writes an error message into weatherText instead.
 */
package com.nornevan.dockscreen.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WeatherFetcher {

	/**
	 * Holds the placeholder until the first result, then either the temperature string (for
	 * example "12.3", with no unit) or an error message.
	 */
	public static String weatherText = "Updt..";
	/**
	 * Replaced only by a successful parse, so it keeps its last value after a failure.
	 */
	public static String weatherIcon = "";
	/**
	 * Local time of the last success in HH:mm form, for example "14:05"; null until then.
	 */
	public static String weatherUpdated;
	/**
	 * Gates only the logs inside loadWeather; requestLocation logs regardless.
	 */
	public static boolean loggingEnabled = true;
	/**
	 * False until a parse succeeds, and reset to false by any later failure.
	 */
	public static boolean weatherLoaded;
	/**
	 * Returns at once; the result arrives later in the completion listener.
	 */
	public static void requestLocation(Context context) {
        FusedLocationProviderClient fusedLocationClient;
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        try {
			fusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
				@Override
				public void onComplete(Task<Location> task) {
					// The result is null when the device has no cached location, which is handled
					// like a failed task.
					if (task.isSuccessful() && task.getResult() != null) {
						lastLocation = task.getResult();
						Log.e("Weather", "Got location. lat: "+lastLocation.getLatitude()+"log: "+lastLocation.getLongitude());
						loadWeather(context, lastLocation.getLatitude(), lastLocation.getLongitude());
					} else {
						Log.e("Weather", "Failed to get location.");
						weatherText = "Can't Get Location";
					}
				}
			});
		}catch (SecurityException e) {
			Log.e("Weather", "Lost location permission." + e);
			weatherText = "Can't Get Location";
		}
	}

	/**
	 * A new Retrofit instance is built on every call, so a changed weatherBaseUrl preference
	 * applies on the next fetch.
	 */
	private static void loadWeather(Context context, double latitude, double longitude) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("DockScreen", Context.MODE_PRIVATE);
		if (loggingEnabled)  Log.e("Weather", "Getting Weather");
			Retrofit.Builder builder = new Retrofit.Builder();
		// Retrofit rejects a base URL that does not end in a slash, so a stored override must end
		// with one.
		builder.baseUrl(sharedPreferences.getString("weatherBaseUrl", "https://api.met.no/weatherapi/"));
		builder.addConverterFactory(GsonConverterFactory.create());

		Retrofit retrofit = builder.build();
		WeatherApi service = retrofit.create(WeatherApi.class);
		Call<ResponseBody> call = service.getForecast(latitude, longitude);
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				// An error status shows the error text, as a failed call does; the icon
				// and saved preferences keep their old values.
				if(response.isSuccessful()) {
					ResponseBody data = response.body();
					try {
						// string() reads the whole body and closes it, so the body can be consumed
						// only once.
						JSONObject obj = new JSONObject(data.string());
						JSONObject properties = obj.getJSONObject("properties");
						JSONArray timeseries = (JSONArray) properties.get("timeseries");
						// The first entry is taken as current conditions; an empty array throws
						// JSONException and ends in the error branch.
						JSONObject now = timeseries.getJSONObject(0);
						JSONObject nowData = now.getJSONObject("data");
						JSONObject instant = nowData.getJSONObject("instant");
						JSONObject details = instant.getJSONObject("details");
						// If next_6_hours is absent, this throws and the whole result is
						// discarded, even when the instant details are present.
						String symbol_code = nowData.getJSONObject("next_6_hours").getJSONObject("summary").getString("symbol_code");

						// getString turns JSON numbers into text, so 12.3 becomes "12.3".
						String air_pressure_at_sea_level = details.getString("air_pressure_at_sea_level");
						String air_temperature = details.getString("air_temperature");
						String cloud_area_fraction = details.getString("cloud_area_fraction");
						String relative_humidity = details.getString("relative_humidity");
						String wind_from_direction = details.getString("wind_from_direction");
						String wind_speed = details.getString("wind_speed");

						if (loggingEnabled) Log.e("Weather", "Getting Weather air_pressure_at_sea_level: " + air_pressure_at_sea_level);
						if (loggingEnabled) Log.e("Weather", "Getting Weather air_temperature: " + air_temperature);
						if (loggingEnabled) Log.e("Weather", "Getting Weather cloud_area_fraction: " + cloud_area_fraction);
						if (loggingEnabled) Log.e("Weather", "Getting Weather relative_humidity: " + relative_humidity);
						if (loggingEnabled) Log.e("Weather", "Getting Weather wind_from_direction: " + wind_from_direction);
						if (loggingEnabled) Log.e("Weather", "Getting Weather wind_speed: " + wind_speed);
						if (loggingEnabled) Log.e("Weather", "Getting Weather symbol_code_6hr: " + symbol_code);

						String currentDate = new SimpleDateFormat("HH:mm",
								Locale.getDefault()).format(new Date());
						weatherText = air_temperature;
						weatherIcon = symbol_code;
						weatherUpdated = currentDate;
						weatherLoaded = true;
						// Saved in whole seconds; 123456 ms becomes 123 s.
						long currentTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
						SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
						sharedPreferencesEditor.putLong("weatherTimeGot", currentTime);
						sharedPreferencesEditor.putString("weatherText", weatherText);
						sharedPreferencesEditor.putString("weatherIcon", weatherIcon);
						sharedPreferencesEditor.putString("weatherUpdated", weatherUpdated);
						// apply() writes the preferences asynchronously and reports no error.
						sharedPreferencesEditor.apply();
					} catch (IOException | JSONException e ) {
						if (loggingEnabled) Log.e("Weather", "failure io: "+e.getMessage());
						e.printStackTrace();
						weatherText = "Can't Get Weather";
						weatherLoaded = false;
					}
				} else {
					weatherText = "Can't Get Weather";
					weatherLoaded = false;
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				// Reached on network or request failures, where no HTTP response exists.
				if (loggingEnabled) Log.e("Weather", "failure: "+t.getMessage());
				weatherText = "Can't Get Weather";
				weatherLoaded = false;
			}
		});
	}
	/**
	 * Set by requestLocation just before its coordinates are passed to loadWeather.
	 */
	private static Location lastLocation;
}
