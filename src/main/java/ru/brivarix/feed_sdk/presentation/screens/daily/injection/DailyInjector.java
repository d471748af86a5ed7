/*
 * Lets DailyActivity receive its dependencies; DailyComponent implements it.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.injection;

import ru.brivarix.feed_sdk.presentation.screens.daily.DailyActivity;

public interface DailyInjector {
    void inject(DailyActivity dailyTypeActivity);
}
