package com.evvolia.arm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The licence (ARM) check's refusal: a dialog whose button closes the game.
 */
public class ArmDialog {

	/** The state of the last check, set by the check before it shows the dialog (0: refused). */
	public static int mArm									= -1;


	public static void showDialog(final Activity act, String title, String msg)
	{
		new AlertDialog.Builder(act)
			.setTitle(title)
			.setMessage(msg)
			.setCancelable(false)
			.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					act.finish();
				}
			})
			.show();
	}

}
