/*
 * Supplies MessageTruncator instances through one shared stateless factory; get() creates a new
 * truncator on each call.
 */
package com.solvarel.chat.details.support.usecases;

import dagger.internal.Factory;

public final class MessageTruncator_Factory implements Factory<MessageTruncator> {
  private static final MessageTruncator_Factory INSTANCE = new MessageTruncator_Factory();

  @Override
  public MessageTruncator get() {
    return new MessageTruncator();
  }

  public static Factory<MessageTruncator> getInstance() {
    return INSTANCE;
  }
}
