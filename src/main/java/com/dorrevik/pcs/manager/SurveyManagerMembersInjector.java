/*
 * Sets SurveyManager's permissionChecker field from an AnalyticsLogger provider, querying it once
 * per injectMembers call after rejecting a null target; the provider comes from the constructor or
 * the static create factory and is null-checked only when assertions are enabled.
 */
package com.dorrevik.pcs.manager;

import com.dorrevik.pcs.analytics.AnalyticsLogger;

public final class SurveyManagerMembersInjector implements dagger.MembersInjector<SurveyManager> {
  private final javax.inject.Provider<AnalyticsLogger> analyticsLoggerProvider;

  public SurveyManagerMembersInjector(javax.inject.Provider<AnalyticsLogger> analyticsLoggerProvider) {
    assert analyticsLoggerProvider != null;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  @Override
  public void injectMembers(SurveyManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.permissionChecker = analyticsLoggerProvider.get();
  }

  public static dagger.MembersInjector<SurveyManager> create(
      javax.inject.Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new SurveyManagerMembersInjector(analyticsLoggerProvider);
  }
}
