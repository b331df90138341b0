/*
 * Retrofit endpoint for a GET to v3/search whose query parameters all come from the given map,
 * emitted as an Observable of the parsed response.
 */
package unnamed

import br.com.evverel.ventura.data.model.YoutubeResponseDTO
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface API {

    @GET("v3/search")
     fun getVideos(@QueryMap filter: Map<String, String>
                                      ): Observable<YoutubeResponseDTO>

}
