/*
 * Dagger factory with no provider dependencies that returns AppModule.providePasswordWidget() as a
 * PasswordValidator, checked by Preconditions.checkNotNull. Since get() calls the module each
 * time, whether callers share one validator depends entirely on the module.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.jaldatro.veon.sdk.widget.password.PasswordValidator;

import dagger.internal.Factory;
import com.solvarel.common.Preconditions;

public final class PasswordStrengthCheckerFactory implements Factory<PasswordValidator> {
  private final AppModule module;

  public PasswordStrengthCheckerFactory(AppModule module) {  
    // This check runs only with assertions enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public PasswordValidator get() {  
    return providePasswordStrengthChecker();
  }

  public PasswordValidator providePasswordStrengthChecker() {  
    return Preconditions.checkNotNull(
            module.providePasswordWidget(), "Cannot return null from a non-@Nullable @Provides method");  }

  public static Factory<PasswordValidator> create(AppModule module) {  
    return new PasswordStrengthCheckerFactory(module);
  }
}
