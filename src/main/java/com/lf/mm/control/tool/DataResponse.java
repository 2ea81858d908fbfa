/*
 * Carries the same two callbacks as IPromise under another name and adds no members.
 */
package com.lf.mm.control.tool;

public interface DataResponse<T>  extends IPromise<T>{
	
}
