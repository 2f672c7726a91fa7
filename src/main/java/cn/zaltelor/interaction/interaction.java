/*
 * Bridges the game's native code and the popStar activity in both directions. Its return_*
 * instance methods pass results from Java into static native methods. Those natives are bound by
 * the cocos2dcpp library that popStar loads in its static initializer. Its static methods reach
 * the activity through MyInst, which only the constructor sets. So a popStar must construct an
 * instance before any static entry point runs, or MyInst is null and the call throws
 * NullPointerException. Only return_UserId moves itself onto the GL thread; the other return_*
 * methods call native code on the caller's thread.
 */
package cn.zaltelor.interaction;

import android.content.Context;

import cn.zaltelor.koala.popStar;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class interaction extends Cocos2dxActivity {

	/**
	 * Holds the most recently constructed instance; every static entry point below dereferences
	 * it.
	 */
	private static interaction MyInst = null;		// 接口

	private popStar m_activity;

	public int m_Displace;
	public int m_Life;
	public int m_Diamond;
	public int m_Clean;
	public int m_Change;

	private static popStar inst;
	public int m_haveUserID;
	public String m_szUserId;

	public interaction(Context context) {
		super();
		// The cast fails with ClassCastException unless the context is a popStar.
		m_activity = (popStar) context;
		MyInst = this;
	}

	/**
	 * Calls the native method on the current thread; popStar wraps its payment and award results
	 * in queueEvent before they reach these forwarders.
	 */
	public void return_StartPauseBtn() {
		StartPauseBtn();
	}

	public void return_PayResult(int nPayCode, int nResult, int nCount) {
		returnPayResult(nPayCode, nResult, nCount);
	}

	public void return_AwardPayResult(int awardId, int nResult, int nCount) {
		returnAwardPayResult(awardId, nResult, nCount);
	}
	public void return_Value(int nType, int nValue) {
		returnValue(nType, nValue);
	}

	public void return_SubmitValueStatus(int nType) {
		returnSubmitValueStatus(nType);
	}

	public void return_MoneyHandle(int nDiamond, int nLightning, int nUp) {
		returnMoneyHandle(nDiamond, nLightning, nUp);
	}

	// 在GL线程中回调用户ID
	public void return_UserId(final String szUserId, final boolean isYLF) {
		// Defers the native call to the GL thread; the two final parameters are captured by the
		// Runnable.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				returnUserId(szUserId, isYLF);
			}
		});
	}

	public void return_Diamond(int nDiamond) {
		returnDiamond(nDiamond);
	}

	public void return_Success(int word) {
		returnSuccess(word);
	}

	public void return_Lightning(int nLightning) {
		returnLightning(nLightning);
	}

	public void return_Up(int nUp) {
		returnUp(nUp);
	}

	public void return_ShowErrorTip(int nCode, int nContentId) {
		returnShowErrorTip(nCode, nContentId);
	}

	public void return_BuyTooFast() {
		returnBuyTooFast();
	}

	public void return_IsPromotion() {
		returnIsPromotion();
	}

	public void return_IsShowPromotionBtn(int IsShow) {
		returnIsShowPromotionBtn(IsShow);
	}

	public void return_SubmitOldValueStatus(int nType) { returnSubmitOldValueStatus(nType); }

	public void return_NotifyToExit() { returnNotifyToExit(); }

	private static native void StartPauseBtn();
	private static native void returnPayResult(int nPayCode, int nResult, int nCount);
	private static native void returnAwardPayResult(int awardId, int nResult, int nCount);
	private static native void returnValue(int nType, int nValue);
	private static native void returnDiamond(int nValue);
	private static native void returnSuccess(int nValue);
	private static native void returnLightning(int nValue);
	private static native void returnUp(int nValue);
	private static native void returnSubmitValueStatus(int nType);
	private static native void returnMoneyHandle(int diamond, int lightning, int up);
	private static native void returnShowErrorTip(int nCode, int nContentId);
	private static native void returnBuyTooFast();
	private static native void returnIsPromotion();
	private static native void returnIsShowPromotionBtn(int IsShow);
	private static native void returnSubmitOldValueStatus(int nType);
	private static native void returnNotifyToExit();
	private static native void returnUserId(String szUserId, boolean isYLF);

	/**
	 * Each static entry point forwards to the activity through MyInst, so no instance is needed at
	 * the call site.
	 */
	public static void startPay(int paycode){
		MyInst.m_activity.StartPay(paycode);
	}

	public static void AddData(int type){
		MyInst.m_activity.AddData(type);
	}

	public static void FinishGame(){
		MyInst.m_activity.FinishGame();
	}

	public static void ShowMoreGame(){
		MyInst.m_activity.ShowMoreGame();
	}

	public static void SendData(){
		MyInst.m_activity.SendData();
	}

}
