/*
 * Injects ResidentCameraFragment: injectMembers throws on a null instance, runs the
 * BaseDialogFragment injector for inherited members, then sets bus from its provider on each call.
 * The constructor's null checks are assert statements, active only with assertions enabled, and
 * create wraps the constructor.
 */
package com.dorrevik.pcs.login;

import com.dorrevik.pcs.main.BaseDialogFragment;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResidentCameraFragment_MembersInjector
    implements MembersInjector<ResidentCameraFragment> {
  private final MembersInjector<BaseDialogFragment> baseInjector;

  private final Provider<Bus> busProvider;

  public ResidentCameraFragment_MembersInjector(
      MembersInjector<BaseDialogFragment> baseInjector, Provider<Bus> busProvider) {
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(ResidentCameraFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // This bus is the one the fragment posts PhotoCapturedEvent to when a photo is saved.
    instance.bus = busProvider.get();
  }

  public static MembersInjector<ResidentCameraFragment> create(
      MembersInjector<BaseDialogFragment> baseInjector, Provider<Bus> busProvider) {
    return new ResidentCameraFragment_MembersInjector(baseInjector, busProvider);
  }
}
