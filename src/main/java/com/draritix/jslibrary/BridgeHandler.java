/*
 * Single-method contract that receives string data together with a CallBackFunction argument.
 */
package com.draritix.jslibrary;

public interface BridgeHandler {
	
	void handler(String data, CallBackFunction function);
}
