package com.nornevan.dockscreen.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.nornevan.dockscreen.Clocks.BlueCircle;
import com.nornevan.dockscreen.Clocks.FlatWeather;
import com.nornevan.dockscreen.FullscreenActivity;
import com.nornevan.dockscreen.R;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.time.Instant;
import java.util.function.BooleanSupplier;

import forecast.ForecastServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    static final double LAT = 59.91, LON = 10.75;

    Application app;
    SharedPreferences prefs;
    HttpServer server;
    ActivityController<FullscreenActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("DockScreen", Context.MODE_PRIVATE);
        server = ForecastServer.start(0);
        prefs.edit().putString("weatherBaseUrl",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/weatherapi/").apply();
        WeatherFetcher.weatherText = "Updt..";
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop(0);
    }

    /** Location access granted and the GPS's last known fix (null: none yet). */
    void lastLocation(Location location) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    static Location here() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LAT);
        location.setLongitude(LON);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Draws the main screen's clock once; its first frame asks for the location and the forecast. */
    void drawClock() {
        if (controller == null) controller = Robolectric.buildActivity(FullscreenActivity.class).setup();
        View clock = ((FrameLayout) controller.get().findViewById(R.id.clockFrame)).getChildAt(0);
        clock.draw(new Canvas(Bitmap.createBitmap(clock.getWidth(), clock.getHeight(), Bitmap.Config.ARGB_8888)));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The forecast answers on OkHttp's thread: wait a few seconds at most. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Air temperature and six-hour symbol code the forecast server answers here at this time. */
    static String[] forecast(Instant time) throws Exception {
        JSONObject data = new JSONObject(ForecastServer.forecastJson(LAT, LON, time)).getJSONObject("properties")
                .getJSONArray("timeseries").getJSONObject(0).getJSONObject("data");
        return new String[] {data.getJSONObject("instant").getJSONObject("details").getString("air_temperature"),
                data.getJSONObject("next_6_hours").getJSONObject("summary").getString("symbol_code")};
    }

    void storeOldWeather() {
        prefs.edit().putString("weatherText", "12.5").putString("weatherIcon", "cloudy")
                .putString("weatherUpdated", "08:15").putLong("weatherTimeGot", 1000L).apply();
    }

    void assertOldWeatherKept() {
        assertEquals("12.5", prefs.getString("weatherText", null));
        assertEquals("cloudy", prefs.getString("weatherIcon", null));
        assertEquals("08:15", prefs.getString("weatherUpdated", null));
        assertEquals(1000L, prefs.getLong("weatherTimeGot", 0));
        drawClock();
        assertEquals("12.5", BlueCircle.temperatureC);
    }

    @Test
    public void forecastIsStoredAndDrawnInCelsiusAndFahrenheit() throws Exception {
        lastLocation(here());
        Instant asked = Instant.now();
        drawClock();
        await(() -> prefs.contains("weatherUpdated"));

        String[] served = forecast(asked);
        if (!served[0].equals(prefs.getString("weatherText", null))) served = forecast(Instant.now()); // the hour turned
        assertEquals(served[0], prefs.getString("weatherText", null));
        assertEquals(served[1], prefs.getString("weatherIcon", null));
        assertTrue(prefs.getLong("weatherTimeGot", 0) > 0);

        double celsius = Double.parseDouble(served[0]);
        drawClock();
        assertEquals(served[0], BlueCircle.temperatureC);
        prefs.edit().putBoolean("bluecircle_fahrenheit", true).apply();
        drawClock();
        assertEquals(new DecimalFormat("0.0").format(1.8 * celsius + 32), BlueCircle.temperatureF);

        controller.pause().stop().destroy();
        controller = null;
        prefs.edit().putString("current_theme", "FlatWeather").putBoolean("flatweather_fahrenheit", true)
                .remove("weatherTimeGot").apply();
        drawClock();
        assertEquals(new DecimalFormat("0").format(1.8 * celsius + 32), FlatWeather.temperatureFahrenheit);
        await(() -> prefs.contains("weatherTimeGot")); // its first frame fetched the forecast again
    }

    @Test
    public void noLocationKeepsStoredWeather() throws Exception {
        storeOldWeather();
        lastLocation(null);
        drawClock();
        await(() -> WeatherFetcher.weatherText.equals("Can't Get Location"));
        assertOldWeatherKept();
    }

    @Test
    public void badReplyKeepsStoredWeather() throws Exception {
        HttpServer garbage = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        garbage.createContext("/", exchange -> {
            byte[] page = "<html>Service moved</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        garbage.start();
        try {
            prefs.edit().putString("weatherBaseUrl",
                    "http://127.0.0.1:" + garbage.getAddress().getPort() + "/weatherapi/").apply();
            storeOldWeather();
            lastLocation(here());
            drawClock();
            await(() -> WeatherFetcher.weatherText.equals("Can't Get Weather"));
            assertOldWeatherKept();
        } finally {
            garbage.stop(0);
        }
    }
}
