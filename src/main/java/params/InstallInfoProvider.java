/*
 * Adds the app's package name, version, install and update times and installing store to a
 * request's parameters, leaving out any value the environment cannot supply.
 */
package params;

import android.content.pm.PackageInfo;

import java.util.Map;

import environment.AndroidEnvironment;
import provider.ParamProvider;

/** The app's package, version, install and update times and installing store. */
public class InstallInfoProvider implements ParamProvider {

    private final AndroidEnvironment environment;

    public InstallInfoProvider(AndroidEnvironment environment) {
        this.environment = environment;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void addParams(Map<String, String> params) {
        params.put("package_name", environment.getContext().getPackageName());

        // getPackageInfo may return null; then the version, build and time keys are all left out
        // instead of being sent empty.
        PackageInfo info = environment.getPackageInfo();
        if (info != null) {
            if (info.versionName != null)
                params.put("app_version", info.versionName);
            // versionCode is the deprecated int code, hence the suppression. The two times are
            // milliseconds since the epoch, written as decimal strings.
            params.put("app_build", String.valueOf(info.versionCode));
            params.put("install_time", String.valueOf(info.firstInstallTime));
            params.put("update_time", String.valueOf(info.lastUpdateTime));
        }

        String installer = environment.getInstallerPackageName();
        if (installer != null)
            params.put("installer", installer);
    }
}
