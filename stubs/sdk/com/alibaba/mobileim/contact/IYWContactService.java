/*
 * Stand-in for the IM SDK's contact service: keeps the app's contact profile callback.
 */
package com.alibaba.mobileim.contact;

public class IYWContactService {

    private IYWCrossContactProfileCallback mCallback;

    public void setCrossContactProfileCallback(IYWCrossContactProfileCallback callback) {
        mCallback = callback;
    }

    public IYWCrossContactProfileCallback getCrossContactProfileCallback() {
        return mCallback;
    }
}
