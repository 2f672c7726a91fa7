/*
 * Runs the game as a Cocos2d-x activity and wires it to two billing paths, YulefuInterface (SDK
 * index 0) and EgamePay (index 5), plus login, upgrade check, awards and exit. onCreate registers
 * the pay-code tables, the static inst, m_interaction and handle, and the login and billing
 * listeners, then logs in. The login result picks the SDK stored in sdk. A purchase enters through
 * interaction.startPay and StartPay, which stores the code in the static m_nPayCode. Pay then
 * either calls doBilling, whose answer comes to the billing listener, or posts to the handler,
 * which calls EgamePay.pay. Results return through returnNativePayResult, queued onto the GL
 * thread and passed to native code via interaction.
 */
package cn.zaltelor.koala;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.play.dserv.CheckTool;
import cn.zaltelor.interaction.interaction;
import cn.yulefu.billing.api.YulefuInterface;
import cn.yulefu.billing.bean.AwardBean;
import cn.yulefu.billing.bean.BillingResultBean;
import cn.yulefu.billing.utils.MessageBoxConfirmItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class popStar extends Cocos2dxActivity{

	static {
		System.loadLibrary("cocos2dcpp");  
	}

	private static final int LOGIN_CALL_BACK = 1;
	private static final int REFERSH_GOLD = 2;
	public int m_sDiamond;
	public int m_sLightning;
	public int m_sUp;

	public boolean m_bIsYLF;
	HashMap<Integer, String> m_payParams;
	private static popStar inst; 
	private static interaction m_interaction;
	private static String billingIndex = null;
	static int buttonTag;	
	public static int paycode;

	private static final boolean is_allow_expand_data = true; // 是否允许扩大单机游戏数据
	private static String feature_code = "TangGuoMX_DX_YLF";
	private static int feature_version = 1;
	private static String product_code = "YOUR_PRODUCT_CODE";
	private static String version_code = "YOUR_VERSION_CODE";
	private static String channel_code = "YOUR_CHANNEL_CODE";
	private static String API_KEY = "YOUR_API_KEY";
	private static String sub_channel_code = null; 

	public int m_haveUserID;
	TextView[] text_valuel = new TextView[2];

	private static Handler handle;

	/**
	 * Maps a pay code to the EgamePay tool alias; the keys are 1–12 and 15, and get returns null
	 * for any other code.
	 */
	HashMap<Integer, String> m_payALIASParams;

	public static int m_nPayCode;
	public static int m_nPayCount;
	public static int m_nAwardId;

	public static String m_szUserId;

	private int gold = 0;

	/**
	 * Chooses the branch in Pay; it stays 0 until a login result arrives, which sets it to 5 or to
	 * YulefuInterface.getSdk().
	 */
	private int sdk = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);
		// Initialises both SDKs before the billing and login setup below.
		EgamePay.init(this);
		CheckTool.init(this);
		m_payParams = new HashMap<Integer, String>();
		m_payParams.put(1, "10钻石赠5钻石");
		m_payParams.put(2, "25钻石赠10钻石");
		m_payParams.put(3, "45钻石赠15钻石");
		m_payParams.put(4, "100钻石赠30钻石");
		m_payParams.put(5, "150钻石赠60钻石");
		m_payParams.put(6, "200钻石赠100钻石");
		m_payParams.put(7, "首充见面礼");
		m_payParams.put(8, "高级套餐包");
		m_payParams.put(9, "豪华心动礼");
		m_payParams.put(10, "限时钻石特惠");
		m_payParams.put(11, "新手限时礼包");
		m_payParams.put(12, "80钻石送25钻石");
		m_payParams.put(13, "转盘机会一次");

		// 支付用（爱游戏）
		m_payALIASParams = new HashMap<Integer, String>();
		m_payALIASParams.put(1, "TOOL1");
		m_payALIASParams.put(2, "TOOL2");
		m_payALIASParams.put(3, "TOOL3");
		m_payALIASParams.put(4, "TOOL4");
		m_payALIASParams.put(5, "TOOL5");
		m_payALIASParams.put(6, "TOOL6");
		m_payALIASParams.put(7, "TOOL7");
		m_payALIASParams.put(8, "TOOL8");
		m_payALIASParams.put(9, "TOOL9");
		m_payALIASParams.put(10, "TOOL10");
		m_payALIASParams.put(11, "TOOL11");
		m_payALIASParams.put(12, "TOOL12");
		m_payALIASParams.put(15, "TOOL13");

		// inst and m_interaction must be set before the handler and listeners run, because their
		// callbacks dereference both.
		inst = this;
		m_interaction = new interaction(this);

		// Created on the main thread in onCreate, so handleMessage runs there; it reads m_nPayCode
		// when the message is handled, not when it was sent.
		handle = new Handler() {
			public void handleMessage(Message msg) { 
				HashMap<String, String> payParams = new HashMap<String, String>();
				payParams.put("toolsAlias", m_payALIASParams.get(m_nPayCode));
				EgamePay.pay(inst, payParams, new EgamePayListener() {
							  @Override
							  public void paySuccess(Map<String, String> params)
							  {
								  // Result codes are 0 success, 1 failure and 2 cancel, each with
								  // a count of 1.
								  popStar.returnNativePayResult(m_nPayCode,0, 1);
							  }

							  @Override
							  public void payFailed(Map<String, String> params, int errorInt)
							  {
								  popStar.returnNativePayResult(m_nPayCode,1, 1);
							  }

							  @Override
							  public void payCancel(Map<String, String> params)
							  {
								  popStar.returnNativePayResult(m_nPayCode,2, 1);
							  }
						  });
			}
		};


		// 设置计费XML名称

		YulefuInterface.setChargeXmlName("ChargeYL.xml");
		// 设置计费SDK顺序

		YulefuInterface.setSdkOrder("0,5");

		YulefuInterface.addExtendSdk(0);
		YulefuInterface.addExtendSdk(5);

		// allow statistics of the game usage
	
		YulefuInterface.allowStatistics(is_allow_expand_data);
		YulefuInterface.setBillingInfo("尊敬的用户，您即将购买游戏《糖果萌熊消消消》提供的道具《#ITEM#》，资费：#PRICE# 元，如需购买，请确认。\r\n\r\n如有问题请联系客服电话：021-55550100，我们将竭诚为您服务。\r\n\r\n购买需要发送短信，如有提示请同意。");
		YulefuInterface.setBillingInfo2("若不进行付费，您将无法获得更多的应用体验，是否确认");
		YulefuInterface.setLoginListener(new YulefuInterface.ILoginCallback() {
			@Override
			public void onResult(int code, int errorCode, String userID) {
				// Code 1 selects the EgamePay path without calling onLogin. Code 0 takes the SDK's
				// reported index, sets m_bIsYLF only when it is 0, and then reports the user ID.
				switch (code) { // handle the result of the login function
				case 1:
					m_bIsYLF = false;
					sdk = 5;
					break;
				case 0:
					if (YulefuInterface.getSdk() == 0)
						m_bIsYLF = true;
					else
						m_bIsYLF = false;
					sdk = YulefuInterface.getSdk();
					onLogin(userID);
					break;
				}
			}
		});
		// 设置计费回调
		YulefuInterface.setBillingListener(new YulefuInterface.IPayCallback() {

			@Override
			public void onResult(int code, int errorCode, BillingResultBean result) {
				// Code 0 is success. Code 1 with error 232 is a cancel. Any other code 1 error,
				// and every code 2, retries the same billing code and cp param on the SDK returned
				// by getSdkByNext(0).
				switch (code) { // 计费回调的结果
					// 付费成功
					case 0:
						YulefuInterface.Toast("购买成功");
						returnNativePayResult(m_nPayCode,0, 1);
						break;
					case 1:
						int nextSDK = YulefuInterface.getSdkByNext(0);
						switch (errorCode) {
							case 232:
								YulefuInterface.Toast("哦哦~~，您取消了购买");
								returnNativePayResult(m_nPayCode,2, 1);
								break;
							default:
								// If nextSDK is 5, the handler path runs; it still relies on
								// m_nPayCode from the original StartPay.
								Pay(nextSDK, result.getBillingCode(),result.getCpParam());
								break;
						}
						break;
					case 2:
						nextSDK = YulefuInterface.getSdkByNext(0);
						Pay(nextSDK, result.getBillingCode(),result.getCpParam());
						break;
					default:
						break;
				}
			}
		});
		// Runs after both listeners are registered, because initializeApp calls login, whose
		// result goes to the login listener.
		initializeApp();
		upgradeGame();
	}

	/**
	 * 升级游戏相关的函数
	 */
	public final static void upgradeGame() {
		YulefuInterface.Upgrade(feature_code, feature_version,
				new YulefuInterface.IUpgradeCallback() {
					@Override
					public void onResult(String UpgradeMsg, final String URL) {
						MessageBoxConfirmItem msgItem = new MessageBoxConfirmItem();
						msgItem.setMsg(UpgradeMsg);
						msgItem.setTitle("游戏有更新啦！");
						msgItem.setOkListener(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								YulefuInterface.openUrl(URL);
							}
						});
						YulefuInterface.MssageConfirm(msgItem);
					}
				});
	}
	private void onLogin(String userID) {
			// Sends the user ID to native code on the GL thread and then offers any pending
			// awards.
			m_interaction.return_UserId(userID, m_bIsYLF);
			Awards();
	}

	public static void returnAwardPayResult(int awardId, int nResult, int nCount) {
		// Stored in a static field that the queued Runnable reads when it runs on the GL thread.
		m_nAwardId = awardId;
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				m_interaction.return_AwardPayResult(m_nAwardId, 0, nCount);
			}
		});
	}
	/**
	 * Returns true in every case, so Awards marks every award it processes as received.
	 */
	private boolean addGold(int awardId, int num) {
        // 添加钻石
		popStar.returnAwardPayResult(awardId, 0, num);
		return true;
	}
	   /*
     * @param returnFlg 根据activity回调返回值判断用户是否操作
     */
    public final static void showNetworkConection(final int returnFlg) {
        // returnFlg becomes the settings activity's request code; onActivityResult retries login
        // only for 296.
        MessageBoxConfirmItem item = new MessageBoxConfirmItem();
        item.setMsg("请打开网络后继续游戏");
        item.setOkListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Above API 10 it opens the general settings screen; otherwise it opens wireless
                // settings.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    YulefuInterface.m_activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), returnFlg);
                } else {
                    YulefuInterface.m_activity.startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), returnFlg);
                }
            }
        });
        item.setCannelListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        YulefuInterface.MssageConfirm(item);
    }
	private void initializeApp() {
		YulefuInterface.initializeApp(this, product_code, version_code);
		YulefuInterface.login();
	}
	 @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After returning from the settings screen opened with code 296, it asks the user to
        // confirm and then calls login again.
        if(requestCode==296) {
            MessageBoxConfirmItem item = new MessageBoxConfirmItem();
            item.setMsg("请等待网络正确开启，点击确定后继续操作");
            item.setOkListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (requestCode) {
                    case 296:
                        YulefuInterface.login();
                        break;
                    default:
                        break;
                    }

                }
            });
            YulefuInterface.MssageConfirmOnlyOK(item);
        }
    }
	@Override
	public void onResume() {
		super.onResume();
		// Forwards activity lifecycle events to YulefuInterface after the Cocos2d-x handling.
		YulefuInterface.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
		YulefuInterface.onPause();
	}
	public void StartPay(int m_payCode){
		// Pay code 3 becomes billing index "00003", and 12 becomes "00012"; Pay uses the SDK
		// chosen at login.
		m_nPayCode = m_payCode;
		billingIndex = getBillingIndex(m_nPayCode);
		Pay(sdk, billingIndex, makeCpParam());
	}
	public void Pay(int sdk, String billingIndex, String cpPrama) {
		switch (sdk) {
			// 娱乐付SDK
			case 0:
				// The result arrives asynchronously in the billing listener set in onCreate.
				YulefuInterface.Toast("正在购买，请稍候 ~~ ");
				YulefuInterface.doBilling(billingIndex, makeCpParam());
				break;
			case 5:
				// The message carries no data; the handler takes the pay code from the static
				// m_nPayCode.
				Message message = handle.obtainMessage();
				handle.sendMessage(message);
				break;

		}
	}
	public static void returnNativePayResult(int nPayCode, int nResult, int nCount){
		// Queued so that interaction's native call runs on the GL thread.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable(){
			@Override
			public void run()
			{
				m_interaction.return_PayResult(nPayCode, nResult, nCount);
			}
		});
	}	

	// 从1开始计数
	public static String getBillingIndex(int i) {
		String str = "";
		// Pads to five characters for 0–99, so 9 gives "00009" and 10 gives "00010"; 100 gives the
		// six-character "000100".
		if (i <= 9) {
			str = "0000" + i;
		} else {
			str = "000" + i;
		}
		return str;
	}
	private String makeCpParam() {
		// Produces a 17-digit timestamp down to milliseconds, so it differs for each purchase made
		// in a different millisecond.
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		return formatter.format(currentTime);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = false;
		// Back is consumed and forwarded to native code as a pause request; it is not passed to
		// the superclass, and the method returns false.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			m_interaction.return_StartPauseBtn();

		}
		else
		{
			ret =  super.onKeyDown(keyCode,event);
		}
		return ret;
	}

	public void FinishGame(){
        // runOnUiThread puts the exit dialog on the main thread, running it at once if the caller
        // is already there.
        inst.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                EgamePay.exit(popStar.inst, new EgameExitListener()
                {
                    @Override
                    public void exit()
                    {
						// Only the exit callback leads to onExit; cancel leaves the game running.
						onExit();
                    }

                    @Override
                    public void cancel()
                    {

                    }
                });
            }
        });
    }

	public void ShowMoreGame(){
		 EgamePay.moreGame(inst);
	}

	// 添加统计
	public void AddData(int type){
		YulefuInterface.addStatistics(type);
	}

	public void SendData(){
		// The submit result is ignored.
		YulefuInterface.submitValues(new YulefuInterface.ISubmitCallback() {
			@Override
			public void onResult(int code, int errorCode) {}
		});
	}
	/**
	 * 退出游戏
	 */
	public boolean onExit() {
		boolean flag = false;
		// While a payment is in progress, exit is refused with a message and the method returns
		// true.
		if (YulefuInterface.isPaying()) {
			YulefuInterface
					.Message("有定单正在支付中，请稍后退出，以免无法正常获得物品");
			flag = true;
		} else {
			// 退出之前可以选择上报扩展数据到服务器
			YulefuInterface.submitValues(new YulefuInterface.ISubmitCallback() {
				@Override
				public void onResult(int code, int errorCode) {
					// The process ends only once submitValues reports back: SDK exit, then finish,
					// then System.exit(0).
					YulefuInterface.exit();
					popStar.inst.finish();
					System.exit(0);
				}
			});
		}
		return flag;
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		// The view uses an RGB 5-6-5 colour buffer with no alpha, a 16-bit depth buffer and an
		// 8-bit stencil buffer.
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// popStar should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

    public static native void returnLoginResult(String loginResult);
    /**
     * 奖励处理
     */
    private void Awards() {
        final List<AwardBean> awards = YulefuInterface.getAwardList();
        // A null list shows nothing; otherwise one OK-only dialog lists all awards.
        if (awards != null) {
            MessageBoxConfirmItem msgItem = new MessageBoxConfirmItem();
            msgItem.setTitle("免费领取");
            msgItem.setMsg("您获取得了以下奖励:\r\n\r\n"
                    + YulefuInterface.getAwardsInfo() + "\r\n点击确认免费领取");
            msgItem.setOkListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 处理开发者自已的奖励发放
                    Iterator<AwardBean> it = awards.iterator();
                    AwardBean bean = null;
                    // Each award is granted through addGold and then acknowledged by ID;
                    // submitAward runs once, after the loop.
                    while (it.hasNext()) {
                        bean = it.next();
                        //根据你的实际情况进行奖励的发放
                        if(addGold(bean.getAwardClass(),bean.getAwardValue())) {
                            // 对应上一步，表示成功获得该奖励
                            YulefuInterface.awardReceived(bean.getAwardId());
                        }
                    }
                    YulefuInterface.submitAward(null);
                }
            });
            YulefuInterface.MssageConfirmOnlyOK(msgItem);
        }
    }
}
