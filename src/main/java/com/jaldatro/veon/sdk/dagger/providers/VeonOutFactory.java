/*
 * Combines a LinesRepository, a VeonOutRepository and a VeonOutDataLoader into a new
 * VeonOutDataFetcher on each call. VeonOutProvider supplies all three from its providers.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.solvarel.veon.common.lines.LinesRepository;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutDataFetcher;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutDataLoader;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutRepository;

public class VeonOutFactory {
    public VeonOutDataFetcher createVeonOut(LinesRepository lines,
                                            VeonOutRepository state,
                                            VeonOutDataLoader repository) {
        return new VeonOutDataFetcher(lines, state, repository);
    }
}
