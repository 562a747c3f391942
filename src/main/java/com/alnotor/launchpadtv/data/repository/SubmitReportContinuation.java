/*
 * Continuation state for DiagnosticsReporter.submitReport that stores the resumed result and
 * label, then re-enters submitReport with itself.
 */
package com.alnotor.launchpadtv.data.repository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * State object for the suspending submitReport of DiagnosticsReporter.
 */
public final class SubmitReportContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final DiagnosticsReporter reporter;

    public SubmitReportContinuation(DiagnosticsReporter reporter, Continuation completion) {
        super(completion);
        this.reporter = reporter;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label before re-entering, keeping its lower bits.
        this.label |= Integer.MIN_VALUE;
        return this.reporter.submitReport(this);
    }
}
