/*
 * Names a Processor from LaunchUtils to LaunchDecision, which LaunchPresenter receives through its
 * constructor.
 */
package com.solvarel.launch;

import com.solvarel.common.mvi.Processor;

public interface LaunchViewContract extends Processor<LaunchUtils, LaunchDecision> {
}
