/*
 * Picks, from a fetched server list, the server closest to the coordinates in its params, scoring
 * each by summed absolute latitude and longitude differences; RxJava calls apply, which delegates
 * to selectNearest.
 */
package com.syrovio.networkchecker.domain.usecases;

import com.syrovio.networkchecker.domain.models.ServerModel;

import io.reactivex.functions.Function;

import java.util.List;

import kotlin.Pair;

final class NearestServerSelector<T, R> implements Function {
	final NearestServerUseCase.ServerParams params;

	public final ServerModel selectNearest(List<ServerModel> it) {
		double lat = params.getLat();
		double lng = params.getLon();
		Pair<Double, ? extends ServerModel> nearest =
				new Pair<>(999.999d, it.get(0));
		for (ServerModel t : it) {
			double currentDistance = Math.abs(lat - t.getLat())
					+ Math.abs(lng - t.getLon());
			// Strict less-than keeps the earlier server on ties.
			nearest = (currentDistance < nearest.getFirst()) ? new Pair<>(currentDistance, t) : nearest;

		}
		return nearest.getSecond();
	}

	NearestServerSelector(NearestServerUseCase.ServerParams params) {
		this.params = params;
	}

	@Override
	public Object apply(Object obj) {
		return selectNearest((List) obj);
	}

}
