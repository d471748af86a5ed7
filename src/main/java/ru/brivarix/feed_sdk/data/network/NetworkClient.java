package ru.brivarix.feed_sdk.data.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Observable;
import java.util.Observer;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The feed server's Retrofit API. Its base url is the server url setting; when the setting
 * changes, the next api() call builds the API for the new url.
 */
public class NetworkClient implements Observer {

    private final ValidatedStringObservable serverUrl;
    private final OkHttpClient httpClient;
    private final Gson gson;
    private NetworkApi api;
    private String apiUrl;

    public NetworkClient(ValidatedStringObservable serverUrl) {
        this.serverUrl = serverUrl;
        this.httpClient = new OkHttpClient.Builder().build();
        this.gson = new GsonBuilder().create();
        serverUrl.addObserver(this);
    }

    public Gson gson() {
        return gson;
    }

    public synchronized NetworkApi api() {
        String url = serverUrl.getValue();
        if (api == null || !url.equals(apiUrl)) {
            api = new Retrofit.Builder()
                    .baseUrl(url.endsWith("/") ? url : url + "/")
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(NetworkApi.class);
            apiUrl = url;
        }
        return api;
    }

    @Override
    public synchronized void update(Observable observable, Object arg) {
        api = null;
    }
}
