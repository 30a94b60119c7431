package app.cleaner.support;

import java.util.Map;

import io.reactivex.Single;

/**
 * Where AttributionTracker loads the install's attribution from; a map with "ad_network" set for
 * an attributed install.
 */
public interface UserRepository {

  /**
   * Emits the attribution map once, or an error.
   */
  Single<Map> loadAttribution();
}
