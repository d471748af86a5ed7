package com.jaldatro.common.rx.loaders.stateful.result;

/**
 * A loader state (Loading, Success or Failure), under the name most of the code uses; the same type as
 * {@link State2}.
 */
public interface State extends State2 {
}
