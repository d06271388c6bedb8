package com.syrovio.networkchecker.data.external;

import static org.junit.Assert.assertEquals;

import com.syrovio.networkchecker.StandIns;
import com.syrovio.networkchecker.customs.exceptions.WrongParamsException;
import com.syrovio.networkchecker.data.repository.ServerRepository;
import com.syrovio.networkchecker.domain.models.ServerModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Against the server list of the speedtest stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerFetcherTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets its own repository.
     */
    private final ServerRepository repository = new ServerRepository(new ServerFetcher());

    @Before
    public void setUp() throws Exception {
        StandIns.start();
    }

    /**
     * blockingFirst waits for the first list that is emitted; the host prefix is removed so that
     * only the path is compared.
     */
    private List<String> uploads(String country, String city) {
        List<String> urls = new ArrayList<>();
        for (ServerModel server : repository.fetchServers(country, city).blockingFirst()) {
            urls.add(server.getUploadUrl().replace("http://127.0.0.1/", ""));
        }
        return urls;
    }

    @Test
    public void fallsBackFromTheCityToTheCountryToAllServers() {
        // A city match gives only that city's server; an unknown city in a known country gives the
        // country's two, and an unknown country gives all five.
        assertEquals("[kyiv/upload.php]", uploads("Ukraine", "Kyiv").toString());
        assertEquals("[kyiv/upload.php, lviv/upload.php]", uploads("Ukraine", "Odesa").toString());
        assertEquals(5, uploads("Chile", "Santiago").size());
    }

    @Test
    public void anEmptyCountryOrCityIsAnError() {
        // The error comes through the stream rather than being thrown from the call.
        repository.fetchServers("", "Kyiv").test().assertError(WrongParamsException.class);
        repository.fetchServers("Ukraine", "").test().assertError(WrongParamsException.class);
    }
}
