/*
 * Runs NetworkRepository on a fake EndpointApi that gives a fixed Retrofit Response. Both the
 * look-up of the device's own network and the look-up for a given address must fail on a non-2xx
 * status or an empty body. It runs as plain JUnit, with no Robolectric.
 */
package com.syrovio.networkchecker.data.repository;

import com.syrovio.networkchecker.data.external.EndpointApi;
import com.syrovio.networkchecker.domain.models.NetworkModel;

import org.junit.Test;

import java.io.IOException;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

/** An answer the app cannot use ends the stream with an IOException instead of a model. */
public class NetworkRepositoryTest {

    /**
     * Both overloads give the same canned response, so one fake serves fetchNetwork and
     * fetchNetworkFor.
     */
    private static NetworkRepository answering(Response<NetworkModel> response) {
        return new NetworkRepository(new EndpointApi() {
            @Override
            public Observable<Response<NetworkModel>> requestNetworkModel() {
                return Observable.just(response);
            }

            @Override
            public Observable<Response<NetworkModel>> requestNetworkModel(String ip) {
                return Observable.just(response);
            }
        }, null);
    }

    @Test
    public void aNon2xxAnswerFailsBothLookUps() {
        // A 503 with a text body; Retrofit marks it unsuccessful.
        Response<NetworkModel> error = Response.error(503, ResponseBody.create(MediaType.parse("text/plain"), "busy"));
        // assertNoValues makes sure that no model is emitted before the error.
        answering(error).fetchNetwork().test().assertNoValues().assertError(IOException.class);
        answering(error).fetchNetworkFor("8.8.8.8").test().assertNoValues().assertError(IOException.class);
    }

    @Test
    public void anEmptyBodyFailsBothLookUps() {
        // A 2xx status whose body is null.
        Response<NetworkModel> empty = Response.success(null);
        answering(empty).fetchNetwork().test().assertNoValues().assertError(IOException.class);
        answering(empty).fetchNetworkFor("8.8.8.8").test().assertNoValues().assertError(IOException.class);
    }
}
