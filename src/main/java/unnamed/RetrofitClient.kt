/*
 * Lazily builds one Retrofit instance against the YouTube API base URL with Gson parsing and
 * RxJava2 call adapters, and creates a new API proxy from it on each read of client. Because the
 * Retrofit instance is cached in the companion, changing BASE_URL after the first read has no
 * effect.
 */
package unnamed

import br.com.dorredor.simplewallpaperlib.data.remote.LogInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitClient {
    companion object {
        private var retrofit: Retrofit? = null
        var BASE_URL = "https://www.googleapis.com/youtube/"

        val client: API
            get() {

                val interceptor = HttpLoggingInterceptor()
                interceptor.level = HttpLoggingInterceptor.Level.BODY

                val builder = OkHttpClient.Builder()
                        .addInterceptor(interceptor).build()

                if (retrofit == null) {
                    // Built only on the first read; later reads reuse this instance.
                    retrofit = Retrofit.Builder()
                            .baseUrl(BASE_URL)
                            .client(LogInterceptor().client)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
                }

                return retrofit!!.create(API::class.java)
            }
    }
}
