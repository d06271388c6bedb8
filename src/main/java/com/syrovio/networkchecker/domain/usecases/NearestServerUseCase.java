/*
 * Finds the speed test server nearest to given coordinates. getNearestServer fetches servers for
 * the params' country and city from the ServerListProvider and maps the list through
 * NearestServerSelector using the same params' lat and lon. Fetching runs on the io scheduler and
 * results arrive on the Android main thread. ServerParams is an immutable value holder whose
 * equals and hashCode cover all four fields.
 */
package com.syrovio.networkchecker.domain.usecases;

import com.syrovio.networkchecker.domain.models.ServerModel;
import com.syrovio.networkchecker.domain.services.ServerListProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

/**
 * find speedTest server nearest to the given coordinates
 */
public final class NearestServerUseCase extends UseCase<Observable<ServerModel>, NearestServerUseCase.ServerParams> {
	private final ServerListProvider speedTestRepository;

	public NearestServerUseCase(ServerListProvider speedTestRepository) {
		super();
		this.speedTestRepository = speedTestRepository;
	}

	/**
	 * If the fetched list is empty, the selector throws and subscribers receive it as onError
	 * rather than a server.
	 */
	public Observable<ServerModel> getNearestServer(ServerParams params) {
		return speedTestRepository.fetchServers(params.getCountry(), params.getCity())
				.map(new NearestServerSelector(params))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public static final class ServerParams {
		private final String country;
		private final String city;
		private final double lat;
		private final double lon;

		public final String getCountry() {
			return country;
		}

		public final String getCity() {
			return city;
		}

		public final double getLat() {
			return lat;
		}

		public final double getLon() {
			return lon;
		}

		public ServerParams(String country, String city, double lat, double lon) {
			super();
			this.country = country;
			this.city = city;
			this.lat = lat;
			this.lon = lon;
		}

		@Override
		public boolean equals(Object other) {
			// Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching
			// the doubleToLongBits bits that hashCode uses, so equal objects hash alike.
			return this == other || other instanceof ServerParams &&
					Intrinsics.areEqual(country, ((ServerParams) other).country) &&
					Intrinsics.areEqual(city, ((ServerParams) other).city) &&
					Double.compare(lat, ((ServerParams) other).lat) == 0 &&
					Double.compare(lon, ((ServerParams) other).lon) == 0;
		}

		@Override
		public int hashCode() {
			String country = this.country;
			int countryPart = (country != null ? country.hashCode() : 0) * 31;
			String city = this.city;
			int cityHash = city != null ? city.hashCode() : 0;
			long bits = Double.doubleToLongBits(lat);
			// Each double folds its 64 bits into an int by XORing the high and low halves;
			// multiplying by 31 between fields mixes them in country, city, lat, lon order.
			int result = (cityHash + countryPart) * 31 + (int) (bits ^ bits >>> 32);
			bits = Double.doubleToLongBits(lon);
			return result * 31 + (int) (bits ^ bits >>> 32);
		}

		@Override
		public String toString() {
			return "ServerParams(country=" + country + ", city=" + city + ", lat=" + lat + ", lon=" + lon + ")";
		}
	}
}
