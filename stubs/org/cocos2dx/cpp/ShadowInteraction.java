// Stand-in for the native game (library cocos2dcpp), which is not in this repository: a
// Robolectric shadow of interaction whose native methods log their name and arguments under the
// tag cocos2dcpp, and do nothing else.
package org.cocos2dx.cpp;

import android.util.Log;

import cn.zaltelor.interaction.interaction;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(interaction.class)
public class ShadowInteraction {

	private static void log(String name, Object... args) {
		StringBuilder line = new StringBuilder(name);
		for (Object arg : args) {
			line.append(' ').append(arg);
		}
		Log.i("cocos2dcpp", line.toString());
	}

	@Implementation protected static void StartPauseBtn() { log("StartPauseBtn"); }
	@Implementation protected static void returnPayResult(int nPayCode, int nResult, int nCount) { log("returnPayResult", nPayCode, nResult, nCount); }
	@Implementation protected static void returnAwardPayResult(int awardId, int nResult, int nCount) { log("returnAwardPayResult", awardId, nResult, nCount); }
	@Implementation protected static void returnValue(int nType, int nValue) { log("returnValue", nType, nValue); }
	@Implementation protected static void returnDiamond(int nValue) { log("returnDiamond", nValue); }
	@Implementation protected static void returnSuccess(int nValue) { log("returnSuccess", nValue); }
	@Implementation protected static void returnLightning(int nValue) { log("returnLightning", nValue); }
	@Implementation protected static void returnUp(int nValue) { log("returnUp", nValue); }
	@Implementation protected static void returnSubmitValueStatus(int nType) { log("returnSubmitValueStatus", nType); }
	@Implementation protected static void returnMoneyHandle(int diamond, int lightning, int up) { log("returnMoneyHandle", diamond, lightning, up); }
	@Implementation protected static void returnShowErrorTip(int nCode, int nContentId) { log("returnShowErrorTip", nCode, nContentId); }
	@Implementation protected static void returnBuyTooFast() { log("returnBuyTooFast"); }
	@Implementation protected static void returnIsPromotion() { log("returnIsPromotion"); }
	@Implementation protected static void returnIsShowPromotionBtn(int IsShow) { log("returnIsShowPromotionBtn", IsShow); }
	@Implementation protected static void returnSubmitOldValueStatus(int nType) { log("returnSubmitOldValueStatus", nType); }
	@Implementation protected static void returnNotifyToExit() { log("returnNotifyToExit"); }
	@Implementation protected static void returnUserId(String szUserId, boolean isYLF) { log("returnUserId", szUserId, isYLF); }
}
