/*
 * Translates text on a background thread and delivers the result on the main thread.
 * runTranslation queues a job on a shared single-thread executor. The job builds the request URL,
 * reads the JSON reply and joins its translated pieces, then posts the string to the listener
 * through a main-looper Handler.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Translates text with the free public translation web service
 * ({base}/translate_a/single?client=gtx...). The base address is the system
 * property "translation.url" (default https://translate.googleapis.com).
 * The result is handed back on the main thread; "" on any failure.
 */
public class TranslationNew {

    public interface ITranslate {
        void returnTranslatedText(String translatedText);
    }

    private static final int TIMEOUT_MS = 15000;
    /**
     * Shared by all instances, so translations run one at a time in the order they were requested.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "TranslationNew");
            // A daemon thread, so a pending translation never keeps the JVM alive.
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Context context;
    private final ITranslate listener;
    /**
     * Built at construction, so the result is posted to the main looper even when runTranslation
     * is called from another thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TranslationNew(Context context, ITranslate listener) {
        this.context = context;
        this.listener = listener;
    }

    public void runTranslation(final String text, final String to, final String from) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Blocks on the network here, on the worker thread.
                final String result = translate(text, to, from);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With a null listener, the result is computed and then discarded.
                        if (listener != null) listener.returnTranslatedText(result);
                    }
                });
            }
        });
    }

    private static String translate(String text, String to, String from) {
        HttpURLConnection connection = null;
        try {
            String base = System.getProperty("translation.url", "https://translate.googleapis.com");
            // Only the text needs the fix below. Language codes contain no spaces.
            String address = base + "/translate_a/single?client=gtx&sl=" + URLEncoder.encode(from, "UTF-8")
                    + "&tl=" + URLEncoder.encode(to, "UTF-8") + "&dt=t&q="
                    + URLEncoder.encode(text, "UTF-8").replace("+", "%20");
            connection = (HttpURLConnection) new URL(address).openConnection();
            // Connect and each read are bounded by 15 seconds, and a timeout ends up as "".
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("User-Agent", "Mozilla/5.0");
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return "";
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the body in 4096-byte chunks until read returns -1.
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            in.close();
            // Takes the first element of the top-level array as the list of segments, and each
            // segment's first item as its translated piece. A reply of [[["Hola
            // ",...],["mundo",...]],...] yields "Hola mundo".
            JsonArray segments = JsonParser.parseString(out.toString("UTF-8")).getAsJsonArray().get(0).getAsJsonArray();
            StringBuilder translated = new StringBuilder();
            for (JsonElement segment : segments) {
                JsonElement piece = segment.getAsJsonArray().get(0);
                // Segments with a null first item add nothing.
                if (!piece.isJsonNull()) translated.append(piece.getAsString());
            }
            return translated.toString();
        } catch (Exception e) {
            // Malformed JSON, an unexpected shape, a timeout or an I/O error all collapse to "".
            return "";
        } finally {
            // Runs on every path, including the early return for a non-200 response.
            if (connection != null) connection.disconnect();
        }
    }
}
