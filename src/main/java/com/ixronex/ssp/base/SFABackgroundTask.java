/*
 * BackgroundTask subclass whose Builder produces an SFABackgroundTask instead of the base type, so
 * builder chains yield this class.
 */
package com.ixronex.ssp.base;

import com.rallevia.frameworkui.concurrent.BackgroundTask;

public class SFABackgroundTask<Model, Param , Progress, Result> extends BackgroundTask<Model, Param, Progress, Result> {
    public SFABackgroundTask(Model model, PreExecutor<Model, Param, Progress, Result> preExecutor, BackgroundExecutor<Model, Param, Progress, Result> backgroundExecutor, PostExecutor<Model, Param, Progress, Result> postExecutor) {
        super(model, preExecutor, backgroundExecutor, postExecutor);
    }

    /**
     * model, preExecutor, backgroundExecutor and postExecutor are inherited from
     * BackgroundTask.Builder; build passes them unchanged to the constructor.
     */
    public static class Builder<Model, Param, Progress, Result> extends BackgroundTask.Builder<Model, Param, Progress, Result, com.ixronex.ssp.base.SFABackgroundTask<Model, Param, Progress, Result>> {

        @Override
        public SFABackgroundTask<Model, Param, Progress, Result> build() {
            return new SFABackgroundTask<Model, Param, Progress, Result>(model, preExecutor, backgroundExecutor, postExecutor);
        }
    }
}
