package com.rennolin.shaob.modle.entity.interfaces;

/**
 * 检测更新回调	<br/>
 *
 */
public interface OnUpdateListener {

	/**
	 * 检测更新回调
	 * @param flag
	 */
	public void getUpdateFlag(String flag);
}
