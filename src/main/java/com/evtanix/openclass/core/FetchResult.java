/*
 * Holds the parsed data and the status code that handleResponse returns.
 */
package com.evtanix.openclass.core;

public final class FetchResult {

    public Object data;
    public int status;

    public FetchResult(Object data, int status) {
        this.data = data;
        this.status = status;
    }
}
