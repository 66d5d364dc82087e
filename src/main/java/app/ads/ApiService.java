/*
 * Declares Retrofit GET calls whose whole address comes from the caller through @Url, with the
 * Cookie header also passed on each call. Post and profile calls append the __a query, highlight
 * and story calls append reel_ids, and resolveLink returns the raw body rather than parsed JSON.
 */
package app.ads;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Instagram requests made by full URL, each sending the saved cookies.
 */
public interface ApiService {

    @GET
    Call<JsonObject> getPost(@Url String url, @Header("Cookie") String cookie, @Query("__a") String a);

    @GET
    Call<JsonObject> getProfile(@Url String url, @Header("Cookie") String cookie, @Query("__a") String a);

    @GET
    Call<JsonObject> getHighlight(@Url String url, @Header("Cookie") String cookie, @Query("reel_ids") String id);

    @GET
    Call<JsonObject> getStories(@Url String url, @Header("Cookie") String cookie, @Query("reel_ids") String id);

    @GET
    Call<ResponseBody> resolveLink(@Url String url, @Header("Cookie") String cookie);
}
