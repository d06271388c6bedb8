// Replacement for com.pddstudio networkutils (not served): the callback of a running scan.
package com.pddstudio.networkutils.interfaces;

public interface ProcessCallback {
    void onProcessStarted(String serviceName);

    void onProcessFailed(String serviceName, String errorMessage, int errorCode);

    void onProcessFinished(String serviceName, String endMessage);

    void onProcessUpdate(Object processUpdate);
}
