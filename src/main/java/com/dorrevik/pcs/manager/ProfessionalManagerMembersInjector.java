/*
 * Sets the single injectable field of a ProfessionalManager, permissionChecker, from an
 * AnalyticsLogger provider captured by the constructor or by the static create factory.
 */
package com.dorrevik.pcs.manager;

import com.dorrevik.pcs.analytics.AnalyticsLogger;

public final class ProfessionalManagerMembersInjector
    implements dagger.MembersInjector<ProfessionalManager> {
  private final javax.inject.Provider<AnalyticsLogger> analyticsLoggerProvider;

  public ProfessionalManagerMembersInjector(
      javax.inject.Provider<AnalyticsLogger> analyticsLoggerProvider) {
    assert analyticsLoggerProvider != null;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  @Override
  public void injectMembers(ProfessionalManager instance) {
    // A null target is rejected before the provider is queried; the provider itself is
    // null-checked only when assertions are enabled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.permissionChecker = analyticsLoggerProvider.get();
  }

  public static dagger.MembersInjector<ProfessionalManager> create(
      javax.inject.Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new ProfessionalManagerMembersInjector(analyticsLoggerProvider);
  }
}
