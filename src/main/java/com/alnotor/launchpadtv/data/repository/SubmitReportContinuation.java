package com.alnotor.launchpadtv.data.repository;

import base.ContinuationBase;
import continuation.Continuation;

/**
 * State object for the suspending submitReport of SettingsRepository.
 */
public final class SubmitReportContinuation extends ContinuationBase {

    public Object result;
    public int label;
    public final SettingsRepository repository;

    public SubmitReportContinuation(SettingsRepository repository, Continuation completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit marks the call as a resumption so submitReport reuses this object
        // instead of creating a new one.
        this.label |= Integer.MIN_VALUE;
        return SettingsRepository.submitReport(this.repository, null, this);
    }
}
