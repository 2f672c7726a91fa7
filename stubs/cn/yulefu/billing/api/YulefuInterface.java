// Stand-in for the Yulefu SDK (sign-in, billing, awards, upgrade, statistics, dialogs), which can't
// be had here. What its server would answer is posted to the main looper after about a second. It
// signs in a guest, answers billing unpaid and knows no newer version; the static calls marked
// "Test's call" set the next answer instead, and only tests make them.
package cn.yulefu.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.yulefu.billing.bean.AwardBean;
import cn.yulefu.billing.bean.BillingResultBean;
import cn.yulefu.billing.utils.MessageBoxConfirmItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class YulefuInterface {

	public interface ILoginCallback {
		void onResult(int code, int errorCode, String userID);
	}

	public interface IPayCallback {
		void onResult(int code, int errorCode, BillingResultBean result);
	}

	public interface IUpgradeCallback {
		void onResult(String UpgradeMsg, String URL);
	}

	public interface ISubmitCallback {
		void onResult(int code, int errorCode);
	}

	private static final String TAG = "Yulefu";
	private static final long ANSWER_DELAY_MS = 1000;

	public static Activity m_activity;
	private static ILoginCallback loginListener;
	private static IPayCallback billingListener;
	private static final List<Integer> sdkOrder = new ArrayList<Integer>();
	private static boolean paying;
	private static final Map<Integer, Integer> statistics = new TreeMap<Integer, Integer>();
	private static final List<AwardBean> pendingAwards = new ArrayList<AwardBean>();
	private static final List<Integer> receivedAwards = new ArrayList<Integer>();

	private static int nextLoginCode = 0;
	private static int nextBillingCode = 1;
	private static int nextBillingError = 1;
	private static int newestVersion = 0;
	private static String upgradeMsg;
	private static String upgradeUrl;

	/** Test's call: the next login answers with this code. */
	public static void answerNextLogin(int code) {
		nextLoginCode = code;
	}

	/** Test's call: the next billing answers with this code and error code (0 paid, 1 failed). */
	public static void answerNextBilling(int code, int errorCode) {
		nextBillingCode = code;
		nextBillingError = errorCode;
	}

	/** Test's call: the next upgrade check knows this version, with its message and URL. */
	public static void setNewestVersion(int version, String msg, String url) {
		newestVersion = version;
		upgradeMsg = msg;
		upgradeUrl = url;
	}

	/** Test's call: an award waits for this device. */
	public static void addAward(int awardId, int awardClass, int awardValue) {
		pendingAwards.add(new AwardBean(awardId, awardClass, awardValue));
	}

	private static void answerLater(Runnable answer) {
		new Handler(Looper.getMainLooper()).postDelayed(answer, ANSWER_DELAY_MS);
	}

	public static void setChargeXmlName(String name) {}

	public static void setBillingInfo(String info) {}

	public static void setBillingInfo2(String info) {}

	public static void allowStatistics(boolean allow) {}

	public static void addExtendSdk(int sdk) {}

	public static void setSdkOrder(String order) {
		sdkOrder.clear();
		for (String sdk : order.split(",")) {
			sdkOrder.add(Integer.parseInt(sdk.trim()));
		}
	}

	public static int getSdk() {
		return sdkOrder.get(0);
	}

	public static int getSdkByNext(int sdk) {
		int next = sdkOrder.indexOf(sdk) + 1;
		return next < sdkOrder.size() ? sdkOrder.get(next) : -1;
	}

	public static void setLoginListener(ILoginCallback listener) {
		loginListener = listener;
	}

	public static void setBillingListener(IPayCallback listener) {
		billingListener = listener;
	}

	public static void initializeApp(Activity activity, String productCode, String versionCode) {
		m_activity = activity;
	}

	public static void login() {
		final int code = nextLoginCode;
		nextLoginCode = 0;
		SharedPreferences prefs = m_activity.getSharedPreferences(TAG, Activity.MODE_PRIVATE);
		String id = prefs.getString("guest", null);
		if (id == null) {
			id = "guest-" + UUID.randomUUID().toString().substring(0, 8);
			prefs.edit().putString("guest", id).apply();
		}
		final String userID = id;
		answerLater(() -> loginListener.onResult(code, 0, code == 0 ? userID : null));
	}

	public static void doBilling(final String billingCode, final String cpParam) {
		final int code = nextBillingCode;
		final int errorCode = code == 0 ? 0 : nextBillingError;
		nextBillingCode = 1;
		nextBillingError = 1;
		Log.i(TAG, "doBilling " + billingCode);
		paying = true;
		answerLater(() -> {
			paying = false;
			billingListener.onResult(code, errorCode, new BillingResultBean(billingCode, cpParam));
		});
	}

	public static boolean isPaying() {
		return paying;
	}

	public static void Upgrade(String featureCode, int version, final IUpgradeCallback callback) {
		if (newestVersion > version) {
			final String msg = upgradeMsg;
			final String url = upgradeUrl;
			answerLater(() -> callback.onResult(msg, url));
		}
		newestVersion = 0;
	}

	public static void openUrl(String url) {
		m_activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void addStatistics(int type) {
		statistics.merge(type, 1, Integer::sum);
	}

	public static void submitValues(final ISubmitCallback callback) {
		Log.i(TAG, "submitValues " + statistics);
		statistics.clear();
		answerLater(() -> callback.onResult(0, 0));
	}

	public static List<AwardBean> getAwardList() {
		return pendingAwards.isEmpty() ? null : new ArrayList<AwardBean>(pendingAwards);
	}

	public static String getAwardsInfo() {
		StringBuilder info = new StringBuilder();
		for (AwardBean award : pendingAwards) {
			info.append("奖励").append(award.getAwardClass()).append(" x ").append(award.getAwardValue()).append("\r\n");
		}
		return info.toString();
	}

	public static void awardReceived(int awardId) {
		for (AwardBean award : pendingAwards) {
			if (award.getAwardId() == awardId) {
				pendingAwards.remove(award);
				receivedAwards.add(awardId);
				return;
			}
		}
	}

	public static void submitAward(final ISubmitCallback callback) {
		Log.i(TAG, "submitAward " + receivedAwards);
		receivedAwards.clear();
		if (callback != null) {
			answerLater(() -> callback.onResult(0, 0));
		}
	}

	public static void Toast(String msg) {
		android.widget.Toast.makeText(m_activity, msg, android.widget.Toast.LENGTH_SHORT).show();
	}

	public static void Message(String msg) {
		new AlertDialog.Builder(m_activity).setMessage(msg).setPositiveButton("确定", null).show();
	}

	private static AlertDialog.Builder dialog(MessageBoxConfirmItem item) {
		return new AlertDialog.Builder(m_activity).setTitle(item.title).setMessage(item.msg)
				.setPositiveButton("确定", item.okListener);
	}

	public static void MssageConfirm(MessageBoxConfirmItem item) {
		dialog(item).setNegativeButton("取消", item.cancelListener).show();
	}

	public static void MssageConfirmOnlyOK(MessageBoxConfirmItem item) {
		dialog(item).show();
	}

	public static void onResume() {
		Log.i(TAG, "onResume");
	}

	public static void onPause() {
		Log.i(TAG, "onPause");
	}

	public static void exit() {}
}
