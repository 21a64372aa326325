/*
 * Builds and runs a Google Directions request through Retrofit and returns the raw response body.
 * The Builder collects an origin, a destination and a list of waypoints as Points and checks how
 * many there are in build. The service reads them back as "lat,lng" strings when the request is
 * first made. The Retrofit service and the Call are each created lazily on first use and then
 * cached, so cancelCall, enqueueCall, executeCall and isExecuted all act on the same Call.
 */
package com.weldazo.services.api.google.directions;

import com.mapbox.geojson.Point;
import com.weldazo.vector.runtime.InvalidApiKeyException;
import com.weldazo.services.api.MapmyIndiaBuilder;
import com.weldazo.services.api.MapmyIndiaService;
import com.weldazo.services.utils.MapmyIndiaUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

public class GoogleDirections extends MapmyIndiaService<ResponseBody> {

  protected Builder builder = null;
  private GoogleDirectionsService service = null;
  private Call<ResponseBody> call = null;

  protected GoogleDirections(Builder builder) {
    this.builder = builder;
  }

  /**
   * Creates the Call from the builder's values on first use and reuses it afterwards, so changes
   * made to the builder after that have no effect on the request.
   */
  private Call<ResponseBody> getCall() {
    if (this.call != null) {
      return this.call;
    }

    // The key, origin, destination and waypoints are sent. Retrofit leaves null values out of the
    // query.
    this.call = getService().getCall(
            builder.getApiKey(),
            builder.getOrigin(),
            builder.getDestination(),
            builder.getCoordinates());
    return this.call;
  }

  private GoogleDirectionsService getService() {
    if (this.service != null) {
      return this.service;
    }

    Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
            .baseUrl("https://apis.mapmyindia.com/advancedmaps/v1/")
            .addConverterFactory(GsonConverterFactory.create());

    // A call factory from the base class, when present, takes precedence over the default OkHttp
    // client, and only one of the two is set.
    if (getCallFactory() != null) {
      retrofitBuilder.callFactory(getCallFactory());
    } else {
      retrofitBuilder.client(getOkHttpClient());
    }

    Retrofit retrofit = retrofitBuilder.build();

    this.service = retrofit.create(GoogleDirectionsService.class);

    return this.service;
  }

  @Override
  public void cancelCall() {
    this.getCall().cancel();
  }

  @Override
  public Call<ResponseBody> cloneCall() {
    // Returns a new copy of the cached Call, which can run even after the original was executed or
    // cancelled.
    return getCall().clone();
  }

  @Override
  public void enqueueCall(Callback<ResponseBody> callback) {
    // A Retrofit Call can be enqueued or executed only once, so a second enqueueCall or
    // executeCall on the cached Call throws; cloneCall is the way to repeat the request.
    this.getCall().enqueue(callback);
  }

  @Override
  public Response<ResponseBody> executeCall() throws IOException {
    return this.getCall().execute();
  }

  public boolean isExecuted() {
    return this.getCall().isExecuted();
  }


  /**
   * T is the builder's own type, so the setters' unchecked (T) this cast keeps a subclass's type
   * through chained calls.
   */
  public static class Builder<T extends Builder> extends MapmyIndiaBuilder {

    private String apiKey = null;
    private List<Point> coordinates = null;
    private Boolean alternatives = null;
    private Boolean withAdvices = true;
    private Point origin = null;
    private Point destination = null;

    @Override
    public GoogleDirections build() throws InvalidApiKeyException {

      // Validate access token
      validateAccessToken(getRestApiKey());

      // The origin and the destination count as one point each, and every waypoint adds one more;
      // for example, an origin, a destination and 3 waypoints give 5.
      int coordinatesLength = 0;
      if (this.coordinates != null) {
        coordinatesLength = coordinates.size();
      }
      if (this.origin != null) {
        coordinatesLength = coordinatesLength + 1;
      }
      if (this.destination != null) {
        coordinatesLength = coordinatesLength + 1;
      }

      // Count errors are reported with the same exception type as key errors; for example, an
      // origin alone with no waypoints counts 1 and fails here.
      if (coordinatesLength < 2) {
        throw new InvalidApiKeyException("You should provide at least two coordinates (from/to).");
      }

      // The limit is 18 points in all, which the message reports as 16 after leaving out the
      // origin and destination; an origin, a destination and 17 waypoints give 19 and are
      // rejected.
      int coordinatesLengthMax = 18;
      if (coordinatesLength > coordinatesLengthMax) {
        throw new InvalidApiKeyException("Maximum of " + String.valueOf(coordinatesLengthMax - 2)
                + " coordinates allowed.");
      }

      return new GoogleDirections(this);
    }

    Boolean getAlternatives() {
      return alternatives;
    }

    String getApiKey() {
      return this.apiKey;
    }

    /**
     * Puts latitude before longitude for each waypoint and joins the pairs with "|", so two points
     * become "lat1,lng1|lat2,lng2"; a null or empty list yields null.
     */
    String getCoordinates() {
      List<String> processedCoordinates = new ArrayList<>();
      if (this.coordinates != null) {
        for (Point point : this.coordinates) {
          processedCoordinates.add(String.format(Locale.US, "%s,%s",
                  MapmyIndiaUtils.formatCoordinate(point.latitude()),
                  MapmyIndiaUtils.formatCoordinate(point.longitude())
          ));
        }
      }
      return processedCoordinates.isEmpty() ? null : MapmyIndiaUtils.join("|", processedCoordinates.toArray());
    }

    String getDestination() {
      if (this.destination != null) {
        return String.format(Locale.US, "%s,%s",
                MapmyIndiaUtils.formatCoordinate(this.destination.latitude()),
                MapmyIndiaUtils.formatCoordinate(this.destination.longitude())
        );
      } else {
        return null;
      }
    }

    String getOrigin() {
      if (this.origin != null) {
        return String.format(Locale.US, "%s,%s",
                MapmyIndiaUtils.formatCoordinate(this.origin.latitude()),
                MapmyIndiaUtils.formatCoordinate(this.origin.longitude())
        );
      } else {
        return null;
      }
    }

    Boolean getWithAdvices() {
      return withAdvices;
    }

    Boolean isWithAdvices() {
      return withAdvices;
    }

    /**
     * This is the key sent in the request's key parameter, while build validates getRestApiKey()
     * from the base class and never checks this field.
     */
    public T setAPIKey(String apiKey) {
      this.apiKey = apiKey;
      return (T) this;
    }

    public T setAlternatives(Boolean alternatives) {
      this.alternatives = alternatives;
      return (T) this;
    }

    @Override
    public T setBaseUrl(String baseUrl) {
      this.baseUrl = baseUrl;
      return (T) this;
    }

    @Override
    public T setClientAppName(String clientAppName) {
      this.clientAppName = clientAppName;
      return (T) this;
    }

    public T setCoordinates(List<Point> coordinates) {
      this.coordinates = coordinates;
      return (T) this;
    }

    public T setDestination(Point destination) {
      this.destination = destination;
      return (T) this;
    }

    public T setOrigin(Point origin) {
      this.origin = origin;
      return (T) this;
    }

    public T setWithAdvices(Boolean withAdvices) {
      this.withAdvices = withAdvices;
      return (T) this;
    }

  }
}
