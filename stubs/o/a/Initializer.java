// Stand-in for an outside start-up SDK: init does nothing.
package o.a;

import android.app.Activity;

public class Initializer {

	public void init(Activity activity)
	{
	}

}
