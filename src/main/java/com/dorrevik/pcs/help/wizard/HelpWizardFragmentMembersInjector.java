/*
 * Fills a HelpWizardFragment's injected members: it runs the BaseFragment injector first, then
 * sets the bus from its provider. create is a plain factory over the constructor.
 */
package com.dorrevik.pcs.help.wizard;

public final class HelpWizardFragmentMembersInjector implements dagger.MembersInjector<HelpWizardFragment> {
    private final dagger.MembersInjector<com.dorrevik.pcs.main.BaseFragment> supertypeInjector;
    private final javax.inject.Provider<com.squareup.otto.Bus> busProvider;

    public HelpWizardFragmentMembersInjector(dagger.MembersInjector<com.dorrevik.pcs.main.BaseFragment> supertypeInjector, javax.inject.Provider<com.squareup.otto.Bus> busProvider) {
        // Asserts only run when assertions are enabled; otherwise a null argument is stored and
        // fails later at injection time.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert busProvider != null;
        this.busProvider = busProvider;
    }

    @Override
    public void injectMembers(HelpWizardFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members are injected before this class's own field.
        supertypeInjector.injectMembers(instance);
        // The provider is asked once per injection; whether every fragment shares one Bus depends
        // on how the provider is bound.
        instance.bus = busProvider.get();
    }

    public static dagger.MembersInjector<HelpWizardFragment> create(dagger.MembersInjector<com.dorrevik.pcs.main.BaseFragment> supertypeInjector, javax.inject.Provider<com.squareup.otto.Bus> busProvider) {
        return new HelpWizardFragmentMembersInjector(supertypeInjector, busProvider);
    }
}
