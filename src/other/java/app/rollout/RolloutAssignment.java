/*
 * Immutable value that holds one rollout's chosen variant, the parameter key and value it applies,
 * and a template version. Equality, hashing and toString all cover the same five fields, so two
 * assignments with equal fields act as one key in hash-based sets and maps.
 */
package app.rollout;

public final class RolloutAssignment extends Assignment {
  public final String rolloutId;
  public final String variantId;
  public final String parameterKey;
  public final String parameterValue;
  public final long templateVersion;

  public RolloutAssignment(
      String rolloutId,
      String variantId,
      String parameterKey,
      String parameterValue,
      long templateVersion) {
    this.rolloutId = rolloutId;
    this.variantId = variantId;
    this.parameterKey = parameterKey;
    this.parameterValue = parameterValue;
    this.templateVersion = templateVersion;
  }

  @Override
  public final boolean equals(Object o) {
    // z is never reassigned, so the matching branch returns true.
    boolean z = true;
    if (o == this) {
      return true;
    }
    if (o instanceof RolloutAssignment) {
      // The check above admits only RolloutAssignment, so this cast always succeeds.
      RolloutAssignment rolloutAssignment = (RolloutAssignment) o;
      // Each String field must be non-null, because equals is called on this object's own field
      // directly.
      if (this.rolloutId.equals(rolloutAssignment.rolloutId)
          && this.variantId.equals(rolloutAssignment.variantId)
          && this.parameterKey.equals(rolloutAssignment.parameterKey)
          && this.parameterValue.equals(rolloutAssignment.parameterValue)
          && this.templateVersion == rolloutAssignment.templateVersion) {
        return z;
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Folds the four strings in a fixed order: XOR with 1000003, then multiply by 1000003. Field
    // order matters, so swapping key and value usually changes the hash. Int overflow wraps
    // silently.
    int hashCode =
        (((((((this.rolloutId.hashCode() ^ 1000003) * 1000003)
                                        ^ this.variantId.hashCode())
                                * 1000003)
                            ^ this.parameterKey.hashCode())
                        * 1000003)
                    ^ this.parameterValue.hashCode())
                * 1000003;
    long j = this.templateVersion;
    // Mixes the high and low 32 bits of the long; for example, templateVersion 5 contributes 0 ^ 5
    // = 5.
    return hashCode ^ ((int) (j >>> 32)) ^ ((int) j);
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder("RolloutAssignment{rolloutId=");
    sb.append(this.rolloutId);
    sb.append(", variantId=");
    sb.append(this.variantId);
    sb.append(", parameterKey=");
    sb.append(this.parameterKey);
    sb.append(", parameterValue=");
    sb.append(this.parameterValue);
    sb.append(", templateVersion=");
    sb.append(this.templateVersion);
    sb.append("}");
    return sb.toString();
  }
}
