/*
 * Single-method callback contract that delivers one string value to its implementer.
 */
package com.draritix.jslibrary;

public interface CallBackFunction {

	void onCallBack(String data);
}
