/*
 * Empty callback type; NetworkUpdater only stores an instance given to setCallback.
 */
package com.evtanix.openclass.core;

public abstract interface ProgressListener
{
}
