/*
 * Base for list items, keeping the data given at construction for subclasses.
 */
package com.activity.view.tools;

public abstract class RVBaseModule<T> implements IModule {
    protected T mData;

    public RVBaseModule(T t){
        this.mData=t;
    }
}
