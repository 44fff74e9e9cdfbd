// Stand-in for LG U+'s carrier billing service, which cannot be had: it refuses every payment
// (unpaid), as no billing connection is made.
package com.lguplus.common.bill;

import android.os.IBinder;
import android.os.RemoteException;

public interface IBillSocket {

	boolean connect(String appID, String host, int port) throws RemoteException;

	String getLastErrorMsg() throws RemoteException;

	boolean writeBytes(byte[] data) throws RemoteException;

	int readBytes(byte[] buffer) throws RemoteException;

	void close() throws RemoteException;

	abstract class Stub {

		public static IBillSocket asInterface(IBinder binder)
		{
			return new IBillSocket() {
				public boolean connect(String appID, String host, int port) {
					return false;
				}

				public String getLastErrorMsg() {
					return "billing service unavailable";
				}

				public boolean writeBytes(byte[] data) {
					return false;
				}

				public int readBytes(byte[] buffer) {
					return -1;
				}

				public void close() {
				}
			};
		}

	}

}
