package br.com.dorredor.simplewallpaperlib.data.remote

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Its client logs each call, with headers and body.
 */
class LogInterceptor {
    /**
     * BODY level logs headers and whole bodies of every request and response.
     */
    val client: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
        .build()
}
