/*
 * Creates AppUpdateViewModel for Dagger from three providers: one each for the update repository,
 * the APK installer and the install result bus. get() resolves each provider at call time and
 * passes the three values, in constructor order, to the static newInstance, which also serves
 * callers that already hold the instances.
 */
package com.jalnolia.totem.ui.screens.appupdate;

import com.jalnolia.totem.data.update.ApkInstaller;
import com.jalnolia.totem.data.update.AppUpdateRepository;
import com.jalnolia.totem.data.update.InstallResultBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppUpdateViewModel_Factory implements Factory<AppUpdateViewModel> {
  private final Provider<AppUpdateRepository> repositoryProvider;

  private final Provider<ApkInstaller> installerProvider;

  private final Provider<InstallResultBus> installResultsProvider;

  public AppUpdateViewModel_Factory(Provider<AppUpdateRepository> repositoryProvider,
      Provider<ApkInstaller> installerProvider,
      Provider<InstallResultBus> installResultsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.installerProvider = installerProvider;
    this.installResultsProvider = installResultsProvider;
  }

  /**
   * Nothing is cached here, so every call yields a fresh view model. How each provider is scoped
   * decides whether the three dependencies are shared between view models.
   */
  @Override
  public AppUpdateViewModel get() {
    return newInstance(repositoryProvider.get(), installerProvider.get(), installResultsProvider.get());
  }

  public static AppUpdateViewModel_Factory create(
      Provider<AppUpdateRepository> repositoryProvider, Provider<ApkInstaller> installerProvider,
      Provider<InstallResultBus> installResultsProvider) {
    return new AppUpdateViewModel_Factory(repositoryProvider, installerProvider, installResultsProvider);
  }

  public static AppUpdateViewModel newInstance(AppUpdateRepository repository,
      ApkInstaller installer, InstallResultBus installResults) {
    return new AppUpdateViewModel(repository, installer, installResults);
  }
}
