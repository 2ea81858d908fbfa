/*
 * Callback pair for an asynchronous result: onErr gets a status code and a message, and onSuccess
 * gets the value.
 */
package com.lf.mm.control.tool;

public interface IPromise<T> {
	void onErr(int status ,String err);
	void onSuccess(T json);
}
