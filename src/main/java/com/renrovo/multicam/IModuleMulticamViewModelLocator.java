/*
 * Contract for getting the aggregate view model of the multicam feature.
 */
package com.renrovo.multicam;

public interface IModuleMulticamViewModelLocator {
    AggregateMulticamViewModel getViewModel();
}
