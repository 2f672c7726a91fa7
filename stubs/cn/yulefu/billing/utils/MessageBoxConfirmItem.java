// Stand-in for the Yulefu SDK's dialog description, shown by YulefuInterface.MssageConfirm.
package cn.yulefu.billing.utils;

import android.content.DialogInterface;

public class MessageBoxConfirmItem {

	public String title;
	public String msg;
	public DialogInterface.OnClickListener okListener;
	public DialogInterface.OnClickListener cancelListener;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setOkListener(DialogInterface.OnClickListener listener) {
		okListener = listener;
	}

	public void setCannelListener(DialogInterface.OnClickListener listener) {
		cancelListener = listener;
	}
}
