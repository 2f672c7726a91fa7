// Stand-in for the Egame SDK (pay, exit dialog, more games), which can't be had here. A payment
// is answered unpaid after about a second, unless a test's own call to answerNextPay sets the
// next answer; the more-games page is a toast.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.util.Map;

public class EgamePay {

	public static final int PAID = 0;
	public static final int FAILED = 1;
	public static final int CANCELLED = 2;

	private static int nextAnswer = FAILED;

	/** Test's call: the next payment answers PAID, FAILED or CANCELLED. */
	public static void answerNextPay(int answer) {
		nextAnswer = answer;
	}

	public static void init(Activity activity) {}

	public static void pay(Activity activity, final Map<String, String> params, final EgamePayListener listener) {
		final int answer = nextAnswer;
		nextAnswer = FAILED;
		Log.i("EgamePay", "pay " + params);
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			if (answer == PAID) {
				listener.paySuccess(params);
			} else if (answer == CANCELLED) {
				listener.payCancel(params);
			} else {
				listener.payFailed(params, -1);
			}
		}, 1000);
	}

	public static void exit(Activity activity, final EgameExitListener listener) {
		new AlertDialog.Builder(activity).setMessage("确定要退出游戏吗？")
				.setPositiveButton("退出", (dialog, which) -> listener.exit())
				.setNegativeButton("取消", (dialog, which) -> listener.cancel())
				.show();
	}

	public static void moreGame(Activity activity) {
		Toast.makeText(activity, "更多游戏", Toast.LENGTH_SHORT).show();
	}
}
