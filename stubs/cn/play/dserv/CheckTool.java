// Stand-in for the Egame SDK's CheckTool: nothing to set up here.
package cn.play.dserv;

import android.app.Activity;

public class CheckTool {
	public static void init(Activity activity) {}
}
