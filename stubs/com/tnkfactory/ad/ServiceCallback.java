// Stand-in for an offer-wall ad service: the callback of its queries.
package com.tnkfactory.ad;

import android.content.Context;

public interface ServiceCallback {

	void onReturn(Context context, Object result);

}
