/*
 * Immutable consent request settings created by its Builder. Only the under-age flag has a setter,
 * so builds leave debugInfo and privacyUrl null, and their getters are nullable. The constructor
 * is package-private and takes a ConsentConstants argument, so code outside the package goes
 * through Builder.
 */
package app.consent;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

public class ConsentParams {

  private final boolean underAge;
  private final ConsentInfo debugInfo;
  private final String privacyUrl;

  public static final class Builder {
    private boolean underAge;
    private ConsentInfo debugInfo;
    private String privacyUrl;

    @RecentlyNonNull
    public ConsentParams build() {
      return new ConsentParams(this, null);
    }

    @RecentlyNonNull
    public Builder setUnderAge(boolean underAge) {
      this.underAge = underAge;
      return this;
    }
  }

  ConsentParams(
    Builder builder, ConsentConstants constants) {
    this.underAge = builder.underAge;
    this.privacyUrl = builder.privacyUrl;
    this.debugInfo = builder.debugInfo;
  }

  @RecentlyNullable
  public ConsentInfo getDebugInfo() {
    return debugInfo;
  }

  public boolean isUnderAge() {
    return underAge;
  }

  
  @RecentlyNullable
  public final String getPrivacyUrl() {
    return privacyUrl;
  }
}
