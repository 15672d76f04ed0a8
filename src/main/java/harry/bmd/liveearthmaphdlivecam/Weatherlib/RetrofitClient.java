package harry.bmd.liveearthmaphdlivecam.Weatherlib;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    public static Retrofit getClient(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                // callbacks on the main thread, as Retrofit does on a device (off one it finds no Android)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
