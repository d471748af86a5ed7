/*
 * Supplies MessageSendabilityUseCase instances, which need no dependencies, through one shared
 * stateless factory whose get() creates a new object on each call.
 */
package com.solvarel.chat.details.support.usecases;

import dagger.internal.Factory;

public final class MessageSendabilityUseCase_Factory implements Factory<MessageSendabilityUseCase> {
  private static final MessageSendabilityUseCase_Factory INSTANCE = new MessageSendabilityUseCase_Factory();

  @Override
  public MessageSendabilityUseCase get() {
    return new MessageSendabilityUseCase();
  }

  public static Factory<MessageSendabilityUseCase> getInstance() {
    return INSTANCE;
  }
}
