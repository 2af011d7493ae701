/*
 * Lets the timeline overlays get the AggregateViewModel their layouts bind to.
 */
package com.renrovo.diva.timeline.overlay;

import com.renrovo.diva.timeline.viewmodels.AggregateViewModel;

public interface IModuleTimelineViewModelsLocator {
    AggregateViewModel getViewModel();
}
