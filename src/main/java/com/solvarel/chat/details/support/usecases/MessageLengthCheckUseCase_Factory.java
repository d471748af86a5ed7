/*
 * Supplies MessageLengthCheckUseCase instances, which need no dependencies, through one shared
 * stateless factory whose get() creates a new object on each call.
 */
package com.solvarel.chat.details.support.usecases;

import dagger.internal.Factory;

public final class MessageLengthCheckUseCase_Factory implements Factory<MessageLengthCheckUseCase> {
  private static final MessageLengthCheckUseCase_Factory INSTANCE = new MessageLengthCheckUseCase_Factory();

  @Override
  public MessageLengthCheckUseCase get() {
    return new MessageLengthCheckUseCase();
  }

  public static Factory<MessageLengthCheckUseCase> getInstance() {
    return INSTANCE;
  }
}
