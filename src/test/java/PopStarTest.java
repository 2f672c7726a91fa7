/*
 * Drives popStar under Robolectric and checks what it sends to the native game, to the Yulefu and
 * Egame SDK classes and to the screen. Each test starts the activity, acts through interaction, a
 * key or the lifecycle, and then reads ShadowLog by tag, the latest showing AlertDialog, toasts
 * and started intents. YulefuInterface and EgamePay post their answers 1000 ms later, so a test
 * advances the main looper one second for each answer it waits on. lastNative() gives the newest
 * cocos2dcpp line, which the shadowed native methods write.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;

import cn.egame.terminal.paysdk.EgamePay;
import cn.yulefu.billing.api.YulefuInterface;
import cn.zaltelor.interaction.interaction;
import cn.zaltelor.koala.popStar;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PopStarTest {

	/**
	 * Set by start(); only the lifecycle test uses it, to pause the activity.
	 */
	private ActivityController<popStar> controller;

	/** Launches popStar as the host does and lets the stand-ins' answers arrive. */
	private popStar start() {
		// setup() runs create, start, resume and visible in one go. The sign-in answer is posted a
		// second later, so idle(1) delivers it before the test looks.
		controller = Robolectric.buildActivity(popStar.class).setup();
		idle(1);
		return controller.get();
	}

	/**
	 * Advances the main looper's clock and runs the tasks that fall due meanwhile, such as a 1000
	 * ms answer posted by an earlier call.
	 */
	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/**
	 * Messages come back in logged order; the list is empty when nothing used the tag.
	 */
	private static List<String> log(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/**
	 * The latest dialog is still reported after it is dismissed, so a dismissed one becomes null
	 * here; assertNull(dialog()) relies on that.
	 */
	private static AlertDialog dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/**
	 * AlertDialog delivers button clicks through a handler message, so the looper must run before
	 * the listener has acted and the dialog has closed.
	 */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Throws IndexOutOfBoundsException when no native call has been logged yet.
	 */
	private static String lastNative() {
		List<String> log = log("cocos2dcpp");
		return log.get(log.size() - 1);
	}

	@Test
	public void startShowsTheGameSignsInAndReportsTheLifecycle() {
		popStar game = start();
		ViewGroup content = game.findViewById(android.R.id.content);
		assertSame(Cocos2dxGLSurfaceView.getInstance(), content.getChildAt(0));
		// Matches a non-blank id followed by true, such as returnUserId guest-1a2b3c4d true from
		// YulefuInterface's default guest sign-in.
		assertTrue(lastNative().matches("returnUserId \\S+ true"));
		assertNull("no award and no upgrade: no dialog", dialog());
		assertEquals("onResume", log("Yulefu").get(0));
		controller.pause();
		assertTrue(log("Yulefu").contains("onPause"));
	}

	@Test
	public void signInCode1SendsNoUserIdAndPaysThroughEgame() {
		// Code 1 makes the login answer carry a null user id, and the test expects no returnUserId
		// for it.
		YulefuInterface.answerNextLogin(1);
		start();
		assertTrue(log("cocos2dcpp").isEmpty());
		interaction.startPay(3);
		idle(1);
		// No doBilling line: after this sign-in, pay code 3 goes to EgamePay alone, as TOOL3.
		assertTrue(log("Yulefu").stream().noneMatch(line -> line.startsWith("doBilling")));
		assertEquals("pay {toolsAlias=TOOL3}", log("EgamePay").get(0));
		// EgamePay answers FAILED (1) unless told otherwise, hence result 1 for code 3.
		assertEquals("returnPayResult 3 1 1", lastNative());
	}

	@Test
	public void pendingAwardsAreOfferedAndGrantedOnOk() {
		// Built directly, so the award below is added after setup() but before the looper runs;
		// the offer is still expected once idle(1) has run.
		Robolectric.buildActivity(popStar.class).setup();
		YulefuInterface.addAward(7, 1, 50);
		idle(1);
		AlertDialog dialog = dialog();
		assertEquals("免费领取", shadowOf(dialog).getTitle().toString());
		// getAwardsInfo writes class 1 and value 50 as 奖励1 x 50.
		assertTrue(shadowOf(dialog).getMessage().toString().contains("奖励1 x 50"));
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		idle(1);
		// The native call gets the award class 1, result 0 and value 50, not the id 7; the id goes
		// to submitAward.
		assertEquals("returnAwardPayResult 1 0 50", lastNative());
		assertTrue(log("Yulefu").contains("submitAward [7]"));
	}

	@Test
	public void newerVersionOffersTheUpgradeAndOkOpensItsUrl() {
		// The dialog is expected, so popStar must report a version below 2: Upgrade answers only
		// when the known version is newer.
		YulefuInterface.setNewestVersion(2, "修复了一些问题", "http://localhost/game.apk");
		popStar game = start();
		AlertDialog dialog = dialog();
		assertEquals("游戏有更新啦！", shadowOf(dialog).getTitle().toString());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		// openUrl starts an ACTION_VIEW intent on the given address.
		Intent opened = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://localhost/game.apk", opened.getDataString());
	}

	@Test
	public void yulefuPurchaseIsPaidOrCancelled() {
		start();
		// (0, 0) means paid; doBilling forces the error code to 0 whenever the code is 0.
		YulefuInterface.answerNextBilling(0, 0);
		interaction.startPay(3);
		idle(1);
		// Pay code 3 goes out as the five-digit billing code 00003, and code 12 as 00012 below.
		assertTrue(log("Yulefu").contains("doBilling 00003"));
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		assertEquals("returnPayResult 3 0 1", lastNative());

		// Code 1 with error 232 is expected back as result 2, a cancel, with no fallback to
		// EgamePay.
		YulefuInterface.answerNextBilling(1, 232);
		interaction.startPay(12);
		idle(1);
		assertTrue(log("Yulefu").contains("doBilling 00012"));
		assertEquals("哦哦~~，您取消了购买", ShadowToast.getTextOfLatestToast());
		assertEquals("returnPayResult 12 2 1", lastNative());
		assertTrue(log("EgamePay").isEmpty());
	}

	@Test
	public void failedYulefuPurchaseIsRetriedOnEgame() {
		// Yulefu billing fails by default (code 1, error 1), so each purchase here falls through
		// to EgamePay, whose answer becomes the result: FAILED 1, PAID 0, CANCELLED 2.
		start();
		int[] answers = {EgamePay.FAILED, EgamePay.PAID, EgamePay.CANCELLED};
		for (int answer : answers) {
			EgamePay.answerNextPay(answer);
			interaction.startPay(5);
			// Two one-second hops: the Yulefu failure first, then the EgamePay answer.
			idle(2);
			assertEquals("returnPayResult 5 " + answer + " 1", lastNative());
		}
		assertEquals(3, log("EgamePay").stream().filter("pay {toolsAlias=TOOL5}"::equals).count());
	}

	@Test
	public void backKeyPausesTheGame() {
		popStar game = start();
		// Back is expected to go unhandled yet pause the game; the native call is read only after
		// the looper runs.
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		idle(1);
		assertEquals("StartPauseBtn", lastNative());
	}

	@Test
	public void exitIsCancelledRefusedWhilePayingOrSubmitsTheValues() {
		popStar game = start();
		interaction.FinishGame();
		click(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());
		assertNull(dialog());

		// doBilling flags a payment until its answer a second later, so confirming the exit now
		// only brings a warning.
		interaction.startPay(3);
		interaction.FinishGame();
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("有定单正在支付中，请稍后退出，以免无法正常获得物品", shadowOf(dialog()).getMessage().toString());
		// Lets the failed Yulefu answer clear the payment flag and the EgamePay fallback finish.
		idle(2);

		interaction.AddData(4);
		interaction.FinishGame();
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		// The submit's answer would exit the process: it is left undelivered.
		assertEquals("submitValues {4=1}", log("Yulefu").get(log("Yulefu").size() - 1));
	}

	@Test
	public void moreGamesShowsItsPage() {
		start();
		interaction.ShowMoreGame();
		assertEquals("更多游戏", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void statisticsAreCountedAndSubmitted() {
		start();
		interaction.AddData(1);
		interaction.AddData(1);
		interaction.AddData(2);
		interaction.SendData();
		// Counts are summed per type and printed in key order: type 1 twice, type 2 once.
		assertTrue(log("Yulefu").contains("submitValues {1=2, 2=1}"));
	}

	@Test
	public void networkPromptOpensSettingsThenSignsInAgain() {
		popStar game = start();
		// 296 is expected back as the request code of the settings screen.
		popStar.showNetworkConection(296);
		assertEquals("请打开网络后继续游戏", shadowOf(dialog()).getMessage().toString());
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		ShadowActivity.IntentForResult settings = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_SETTINGS, settings.intent.getAction());
		assertEquals(296, settings.requestCode);
		shadowOf(game).receiveResult(settings.intent, Activity.RESULT_OK, null);
		assertEquals("请等待网络正确开启，点击确定后继续操作", shadowOf(dialog()).getMessage().toString());
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		idle(1);
		// One returnUserId comes from start() and one from the renewed sign-in.
		assertEquals(2, log("cocos2dcpp").stream().filter(line -> line.startsWith("returnUserId")).count());
	}

	@Test
	public void everyBridgeForwarderReachesTheNativeGame() {
		interaction bridge = new interaction(start());
		// Drops the start-up sign-in line, so the list below must match exactly and in call order.
		ShadowLog.clear();
		bridge.return_StartPauseBtn();
		bridge.return_PayResult(1, 2, 3);
		bridge.return_AwardPayResult(4, 5, 6);
		bridge.return_Value(7, 8);
		bridge.return_SubmitValueStatus(9);
		bridge.return_MoneyHandle(10, 11, 12);
		bridge.return_Diamond(13);
		bridge.return_Success(14);
		bridge.return_Lightning(15);
		bridge.return_Up(16);
		bridge.return_ShowErrorTip(17, 18);
		bridge.return_BuyTooFast();
		bridge.return_IsPromotion();
		bridge.return_IsShowPromotionBtn(19);
		bridge.return_SubmitOldValueStatus(20);
		bridge.return_NotifyToExit();
		bridge.return_UserId("u1", false);
		idle(1);
		assertEquals(List.of("StartPauseBtn", "returnPayResult 1 2 3", "returnAwardPayResult 4 5 6",
				"returnValue 7 8", "returnSubmitValueStatus 9", "returnMoneyHandle 10 11 12", "returnDiamond 13",
				"returnSuccess 14", "returnLightning 15", "returnUp 16", "returnShowErrorTip 17 18",
				"returnBuyTooFast", "returnIsPromotion", "returnIsShowPromotionBtn 19",
				"returnSubmitOldValueStatus 20", "returnNotifyToExit", "returnUserId u1 false"), log("cocos2dcpp"));
	}
}
