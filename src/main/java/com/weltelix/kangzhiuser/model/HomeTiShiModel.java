/*
 * An API reply whose payload holds one text, in Tip.tip.
 */
package com.weltelix.kangzhiuser.model;

public class HomeTiShiModel extends BaseModel<HomeTiShiModel.Tip> {

	public static class Tip {
		public String tip;
	}
}
