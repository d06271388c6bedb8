/*
 * Checks which server NearestServerSelector picks, using made-up coordinates.
 */
package com.syrovio.networkchecker.domain.usecases;

import static org.junit.Assert.assertSame;

import com.syrovio.networkchecker.domain.models.ServerModel;

import org.junit.Test;

import java.util.Arrays;

public class NearestServerSelectorTest {

    /**
     * The coordinates go in the last two arguments, latitude and then longitude.
     */
    private static ServerModel server(String city, double lat, double lon) {
        return new ServerModel("127.0.0.1", city + "/upload.php", city + "/random.jpg", city, "", "", lat, lon);
    }

    @Test
    public void picksTheSmallestSumOfDegreeDifferencesAndKeepsTheFirstOfATie() {
        ServerModel far = server("far", 10, 10);
        ServerModel near = server("near", 12, 17);
        ServerModel tie = server("tie", 8, 23);
        // With the target at 10 and 20: far differs by 0+10=10, near by 2+3=5 and tie by 2+3=5.
        // Near comes first of the two tied at 5, so it wins.
        NearestServerSelector selector = new NearestServerSelector(new NearestServerUseCase.ServerParams("", "", 10, 20));
        assertSame(near, selector.selectNearest(Arrays.asList(far, near, tie)));
    }
}
