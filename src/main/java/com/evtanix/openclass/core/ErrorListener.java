/*
 * Single-method callback that receives an outcome string, including "no_error" on success.
 */
package com.evtanix.openclass.core;

public abstract interface ErrorListener
{
	public abstract void onError(String errMsg);
}
