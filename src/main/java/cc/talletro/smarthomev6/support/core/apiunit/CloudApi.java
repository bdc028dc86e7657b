/*
 * Gives each API subclass one GET helper. The query is built on the caller's thread, the HTTP call
 * runs on a pool shared by all instances, and the answer is parsed with Gson and posted back
 * through a Handler on the main looper. A 200 answer goes to onSuccess as the requested type; any
 * other status goes to onFail with that status and the body's message field. An I/O failure goes
 * to onFail with -1 and the exception text.
 */
package cc.talletro.smarthomev6.support.core.apiunit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cc.talletro.smarthomev6.R;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the cloud APIs. A request runs off the main thread against the base address in the
 * cloud_base_url setting; its JSON answer, or the server's error message, reaches the callback
 * on the main thread.
 */
public abstract class CloudApi {

    public interface Callback<T> {
        void onFail(int responseCode, String errorMessage);

        void onSuccess(T result);
    }

    /**
     * A cached pool gives each concurrent request a thread and reuses idle ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Gson GSON = new Gson();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String baseUrl;
    private final int timeout;

    protected CloudApi(Context context) {
        baseUrl = context.getString(R.string.cloud_base_url);
        // Used for both the connect and the read timeout, which HttpURLConnection takes in
        // milliseconds.
        timeout = context.getResources().getInteger(R.integer.http_timeout);
    }

    /**
     * Asks for path with the given name and value pairs as its query; null values are left out.
     */
    protected <T> void get(String path, Type resultType, Callback<T> callback, String... params) {
        StringBuilder url = new StringBuilder(baseUrl).append(path).append('?');
        // params alternates names and values, so it needs an even length. Example:
        // "token","t","deviceId",null gives path?token=t& with the null pair dropped and a
        // trailing & left in place.
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] != null) {
                url.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8)).append('&');
            }
        }
        EXECUTOR.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
                int code = connection.getResponseCode();
                // Only 200 counts as success; other 2xx codes take the error path.
                boolean ok = code == HttpURLConnection.HTTP_OK;
                try (Reader body = new InputStreamReader(ok ? connection.getInputStream() : connection.getErrorStream(), StandardCharsets.UTF_8)) {
                    if (ok) {
                        T result = GSON.fromJson(body, resultType);
                        mainHandler.post(() -> callback.onSuccess(result));
                    } else {
                        String message = JsonParser.parseReader(body).getAsJsonObject().get("message").getAsString();
                        mainHandler.post(() -> callback.onFail(code, message));
                    }
                }
            } catch (IOException e) {
                mainHandler.post(() -> callback.onFail(-1, e.toString()));
            }
        });
    }
}
