/*
 * Shows an About dialog built from the about layout, which closes on a touch outside it. Its
 * version field is filled by getVersionName, which asks the package manager for this app's package
 * info and reads its versionName.
 */
package com.sytevan.landscapepuzzle;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

public class AboutScreens {

	public static String getVersionName(Context context) {
		String version = null;
		try {
			ComponentName comp = new ComponentName(context, GameActivity.class);
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(
					comp.getPackageName(), 0);
			version = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Stays null when the package lookup fails, so the dialog's version field then gets null
		// text.
		return version;
	}

	public static void showAbout(final Context ctx) {
		Dialog about = new Dialog(ctx);
		about.setContentView(R.layout.about);
		about.setCanceledOnTouchOutside(true);
		about.setTitle(R.string.about);

		TextView ver = (TextView) about.findViewById(R.id.version_number);
		ver.setText(getVersionName(ctx));

		about.show();
	}

}
