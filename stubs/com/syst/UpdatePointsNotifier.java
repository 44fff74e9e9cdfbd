// Stand-in for an offer-wall ad service: the listener of its points.
package com.syst;

public interface UpdatePointsNotifier {

	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);

}
