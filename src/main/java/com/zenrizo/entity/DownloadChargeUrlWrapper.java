/*
 * Response envelope whose data is a nested ChargeUrl carrying only down_url. getData returns null
 * until set, so reading down_url needs a null check first.
 */
package com.zenrizo.entity;

public class DownloadChargeUrlWrapper {
	String returnCode;
	ChargeUrl data;

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public ChargeUrl getData() {
		return data;
	}

	public void setData(ChargeUrl data) {
		this.data = data;
	}

	public static class ChargeUrl {
		String down_url;

		public String getDown_url() {
			return down_url;
		}

		public void setDown_url(String down_url) {
			this.down_url = down_url;
		}
	}
}
