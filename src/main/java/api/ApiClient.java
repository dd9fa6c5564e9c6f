package api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit service for a base URL (an Xtream panel, the device backend, the portal or
 * the movie database). Plain String bodies go through the scalars converter, the rest through Gson.
 */
public final class ApiClient {

    /** One client for all services, so its connection pool and threads are shared. */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    private ApiClient() {
    }

    /**
     * Builds a new Retrofit and service on each call; only the OkHttpClient is shared. Retrofit
     * rejects a baseUrl without a trailing slash.
     */
    public static ApiService getService(String baseUrl) {
        // Scalars is registered before Gson because Retrofit uses the first converter that accepts
        // a type, and Gson accepts any.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                // as Retrofit does on Android: callbacks come on the main thread (it does not
                // take the Robolectric JVM for Android)
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
