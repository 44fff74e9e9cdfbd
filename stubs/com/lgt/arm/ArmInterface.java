// Stand-in for LG U+'s licence (ARM) service interface and its server, which cannot be had:
// every check is refused.
package com.lgt.arm;

import android.os.IBinder;
import android.os.RemoteException;

public interface ArmInterface {

	/** executeArm's answer when the application's licence is not registered. */
	int RESULT_NOT_LICENSED									= -268435443;

	int executeArm(String appID) throws RemoteException;

	abstract class Stub {

		/**
		 * Whatever service is bound, the licence is refused.
		 */
		public static ArmInterface asInterface(IBinder binder)
		{
			return new ArmInterface() {
				public int executeArm(String appID) {
					return RESULT_NOT_LICENSED;
				}
			};
		}

	}

}
