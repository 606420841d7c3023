/*
 * Fills BookInOutDialog's injected field. injectMembers first runs the BaseDialogFragment injector
 * for inherited members and then sets dueNowManager from its Provider. create is a static factory
 * that wraps the constructor. The constructor's null checks are Java asserts, so they run only
 * when assertions are enabled.
 */
package com.dorrevik.pcs.main.resident.add;

public final class BookInOutDialogMembersInjector implements dagger.MembersInjector<com.dorrevik.pcs.main.resident.add.BookInOutDialog> {
  private final dagger.MembersInjector<com.dorrevik.pcs.main.BaseDialogFragment> membersInjector;
  private final javax.inject.Provider<com.dorrevik.pcs.manager.dueNow.DueNowManager> dueNowManagerProvider;

  public BookInOutDialogMembersInjector(
      dagger.MembersInjector<com.dorrevik.pcs.main.BaseDialogFragment> membersInjector,
      javax.inject.Provider<com.dorrevik.pcs.manager.dueNow.DueNowManager> dueNowManagerProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dueNowManagerProvider != null;
    this.dueNowManagerProvider = dueNowManagerProvider;
  }

  @Override
  public void injectMembers(com.dorrevik.pcs.main.resident.add.BookInOutDialog instance) {
    // A null instance fails at once with a descriptive NullPointerException instead of failing
    // later inside the base injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass members are injected before this class's own field.
    membersInjector.injectMembers(instance);
    instance.dueNowManager = dueNowManagerProvider.get();
  }

  public static dagger.MembersInjector<com.dorrevik.pcs.main.resident.add.BookInOutDialog> create(
      dagger.MembersInjector<com.dorrevik.pcs.main.BaseDialogFragment> membersInjector,
      javax.inject.Provider<com.dorrevik.pcs.manager.dueNow.DueNowManager> dueNowManagerProvider) {
      return new BookInOutDialogMembersInjector(membersInjector, dueNowManagerProvider);
  }
}
