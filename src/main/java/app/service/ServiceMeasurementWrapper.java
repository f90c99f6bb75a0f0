/*
 * Adapts a TaskExecutor to the AppMeasurementBridge interface, sending every call to the one
 * executor given to the constructor. Count, list and map queries are delegated directly and return
 * whatever the executor returns. Setters and event logging wrap their arguments in a task and hand
 * it to execute without waiting. The four string getters each create a fresh ResultHolder and
 * submit a task built with that holder. They then block in awaitString until the task fills the
 * holder or the wait limit passes.
 */
package app.service;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

import measurement.TaskExecutor;
import measurement.SetBundleTask;
import measurement.LogEventTask;
import measurement.SetUserIdTask;
import measurement.RemoveUserIdTask;
import measurement.GetClientIdTask;
import measurement.GetInstanceIdTask;
import measurement.ResultHolder;
import measurement.GetAppIdentifierTask;
import measurement.GetSessionIdTask;
import measurement.LogEventWithParamsTask;

import analytics.AppMeasurementBridge;

public final class ServiceMeasurementWrapper implements AppMeasurementBridge {
    /**
     * Shared by every call, and each submitted task is also constructed with it.
     */
    public final TaskExecutor service;

    @Override // analytics.AppMeasurementBridge
    public final int queryInt(String str) {
        return this.service.queryInt(str);
    }

    @Override // analytics.AppMeasurementBridge
    public final long queryLong() {
        return this.service.queryLong();
    }

    @Override // analytics.AppMeasurementBridge
    public final String getInstanceId() {
        ResultHolder resultHolder = new ResultHolder();
        this.service.execute(new GetInstanceIdTask(this.service, resultHolder));
        // Waits with a limit of 50, a tenth of the 500 used by the other three string getters, so
        // this lookup gives up sooner.
        return resultHolder.awaitString(50L);
    }

    @Override // analytics.AppMeasurementBridge
    public final List queryList(String str, String str2) {
        return this.service.queryList(str, str2);
    }

    @Override // analytics.AppMeasurementBridge
    public final Map queryMap(String str, String str2, boolean z) {
        return this.service.queryMap(str, str2, z);
    }

    @Override // analytics.AppMeasurementBridge
    public final void setBundle(Bundle bundle) {
        // Returns once the task is submitted, so the caller cannot tell when the bundle has
        // actually been applied; the other setters and loggers below behave the same way.
        this.service.execute(new SetBundleTask(this.service, bundle));
    }

    @Override // analytics.AppMeasurementBridge
    public final void logEventWithParams(String str, String str2, Bundle bundle) {
        this.service.execute(new LogEventWithParamsTask(this.service, str, str2, bundle));
    }

    @Override // analytics.AppMeasurementBridge
    public final void removeUserId(String str) {
        this.service.execute(new RemoveUserIdTask(this.service, str));
    }

    @Override // analytics.AppMeasurementBridge
    public final void setUserId(String str) {
        this.service.execute(new SetUserIdTask(this.service, str));
    }

    @Override // analytics.AppMeasurementBridge
    public final void logEvent(String str, String str2, Bundle bundle) {
        this.service.execute(new LogEventTask(this.service, str, str2, bundle));
    }

    @Override // analytics.AppMeasurementBridge
    public final String getClientId() {
        ResultHolder resultHolder = new ResultHolder();
        this.service.execute(new GetClientIdTask(this.service, resultHolder));
        // A new holder per call keeps getters running at the same time from reading each other's
        // results.
        return resultHolder.awaitString(500L);
    }

    @Override // analytics.AppMeasurementBridge
    public final String getAppIdentifier() {
        ResultHolder resultHolder = new ResultHolder();
        this.service.execute(new GetAppIdentifierTask(this.service, resultHolder));
        return resultHolder.awaitString(500L);
    }

    @Override // analytics.AppMeasurementBridge
    public final String getSessionId() {
        ResultHolder resultHolder = new ResultHolder();
        this.service.execute(new GetSessionIdTask(this.service, resultHolder));
        return resultHolder.awaitString(500L);
    }

    public ServiceMeasurementWrapper(TaskExecutor taskExecutor) {
        this.service = taskExecutor;
    }
}
