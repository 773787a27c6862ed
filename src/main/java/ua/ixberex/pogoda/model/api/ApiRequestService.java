/*
 * Declares the weather server's endpoints as Retrofit requests: forecast, location search,
 * resorts, route and popular routes. Each method sends the API key and a language code as query
 * parameters and returns an Observable that emits the whole HTTP Response rather than only the
 * parsed body. With that return type Retrofit delivers non-2xx replies as a Response instead of an
 * error, so callers check the status and the body before using the entity; only transport failures
 * arrive through onError.
 */
package ua.ixberex.pogoda.model.api;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import ua.ixberex.pogoda.model.data.forecast.ResponseWeatherHighLevelEntity;
import ua.ixberex.pogoda.model.data.popularRoute.PopularRouteHighLvlResponseEntity;
import ua.ixberex.pogoda.model.data.resort.ResortItemHighLevelResponse;
import ua.ixberex.pogoda.model.data.route.RouteHighLvlResponseEntity;
import ua.ixberex.pogoda.model.data.search.LocationHighLevelResponse;

/**
 * Weather API requests. Null arguments are left out of the query.
 */
public interface ApiRequestService {

    /**
     * Forecast either for comma-separated location ids or for coordinates.
     */
    @GET("weather")
    Observable<Response<ResponseWeatherHighLevelEntity>> getWeather(@Query("key") String key,
                                                                    @Query("ids") String ids,
                                                                    @Query("lat") String latitude,
                                                                    @Query("lon") String longitude,
                                                                    @Query("name") String name,
                                                                    @Query("country") String country,
                                                                    @Query("prediction") boolean prediction,
                                                                    @Query("lang") String languageCode);

    /**
     * Free-text location search; the query string is sent as the "query" parameter and the results
     * come wrapped in LocationHighLevelResponse.
     */
    @GET("search")
    Observable<Response<LocationHighLevelResponse>> getCitiesBySearch(@Query("key") String key,
                                                                      @Query("query") String query,
                                                                      @Query("lang") String languageCode);

    /**
     * Lists resorts; type is passed through unchanged as the "type" parameter.
     */
    @GET("resorts")
    Observable<Response<ResortItemHighLevelResponse>> getResorts(@Query("key") String key,
                                                                 @Query("type") String type,
                                                                 @Query("lang") String languageCode);

    /**
     * from and to are "Name,Region,Country" strings; date is "yyyy-MM-dd" or "yyyy-MM-dd'T'HH:mm".
     */
    @GET("route")
    Observable<Response<RouteHighLvlResponseEntity>> getRoute(@Query("key") String key,
                                                              @Query("from") String from,
                                                              @Query("to") String to,
                                                              @Query("date") String date,
                                                              @Query("speed") String speed,
                                                              @Query("lang") String languageCode);

    /**
     * Popular routes need no parameters beyond the key and the language.
     */
    @GET("popular_routes")
    Observable<Response<PopularRouteHighLvlResponseEntity>> getPopularRoute(@Query("key") String key,
                                                                           @Query("lang") String languageCode);
}
