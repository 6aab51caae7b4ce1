/*
 * Implements MainActivityInjector by filling a MainActivity's fields from a single
 * MainActivityModule. A caller takes a Builder, passes the module to setModule and then calls
 * build. Each inject call then writes four fields through the MainActivityFields setters, and
 * three of the values come from the module by way of the provider classes.
 */
package com.quanobex.moonworshipper.ui.main.di;

import dagger.internal.Preconditions;

import com.quanobex.moonworshipper.ui.main.MainActivity;
import com.quanobex.moonworshipper.ui.main.MainActivityFields;
import com.quanobex.moonworshipper.ui.main.MainPreferenceState;

public final class DaggerMainActivityInjector implements MainActivityInjector {
    private MainActivityModule mainActivityModule;

    private DaggerMainActivityInjector(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.mainActivityModule = builder.mainActivityModule;
    }

    @Override
    public void inject(MainActivity target) {
        injectMainActivity(target);
    }

    private MainActivity injectMainActivity(MainActivity instance) {
        // Every inject call gets a fresh MainPreferenceState. The field mapping goes by type:
        // presenter receives the MainViewModel, dialogController the AlarmListViewModel, and
        // listAdapter the AlarmListListeners.
        MainActivityFields.setViewState(instance, new MainPreferenceState());
        MainActivityFields.setPresenter(instance, MainViewModelProvider.get(mainActivityModule));
        MainActivityFields.setDialogController(instance, ActivityViewModelProvider.get(mainActivityModule));
        MainActivityFields.setListAdapter(instance, AlarmListPresenterProvider.get(mainActivityModule));
        return instance;
    }

    public static final class Builder {
        private MainActivityModule mainActivityModule;

        private Builder() {
        }

        public MainActivityInjector build() {
            // Fails fast when setModule was never called, because every provider call in inject
            // dereferences the module.
            if (mainActivityModule == null) {
                throw new IllegalStateException(MainActivityModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerMainActivityInjector(this);
        }

        public Builder setModule(MainActivityModule mainActivityModule) {
            // A null module is rejected here, so the check in build only catches a builder whose
            // setModule was skipped.
            Preconditions.checkNotNull(mainActivityModule);
            this.mainActivityModule = mainActivityModule;
            return this;
        }
    }
}
