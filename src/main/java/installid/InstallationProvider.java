package installid;

import com.google.firebase.installations.InstallationTokenResult;

import com.google.android.gms.tasks.Task;

/**
 * The Firebase Installations SDK provider. This provider will help you control Installations
 * related data.
 */
public interface InstallationProvider {
  /**
   * Get the Firebase Installation ID.
   *
   * @return the installation ID wrapped in a Task.
   */
  Task<String> getId();

  /**
   * Get the Auth Token for this installation.
   *
   * @param forceRefresh force a refetch of the Authentication token.
   * @return the token result wrapped in a Task.
   */
  Task<InstallationTokenResult> getAuthToken(boolean forceRefresh);
}
