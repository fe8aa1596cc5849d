// Stand-in for the QQ SDK's com.tencent.tauth.IUiListener (no registry serves that SDK):
// only the callbacks that QZoneShareActivity and TentWbActivity implement.
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
