/*
 * Fills NotificationDialog's injected field for Dagger: on each injectMembers call the Dialog
 * supertype injector runs first, then fileManager is set from its provider.
 */
package com.dorrevik.pcs.main;

import android.app.Dialog;

import com.dorrevik.pcs.manager.UserNotificationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationDialog_MembersInjector implements MembersInjector<NotificationDialog> {
  private final MembersInjector<Dialog> supertypeInjector;
  private final Provider<UserNotificationManager> fileManagerProvider;
  
  public NotificationDialog_MembersInjector(MembersInjector<Dialog> supertypeInjector, Provider<UserNotificationManager> fileManagerProvider) {  
    // These asserts check only when the JVM runs with assertions enabled; otherwise null providers
    // are stored and fail later, when injectMembers uses them.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert fileManagerProvider != null;
    this.fileManagerProvider = fileManagerProvider;
  }

  @Override
  public void injectMembers(NotificationDialog instance) {  
    // A null instance is rejected with NullPointerException before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.fileManager = fileManagerProvider.get();
  }

  public static MembersInjector<NotificationDialog> create(MembersInjector<Dialog> supertypeInjector, Provider<UserNotificationManager> fileManagerProvider) {      
    return new NotificationDialog_MembersInjector(supertypeInjector, fileManagerProvider);
  }
}
