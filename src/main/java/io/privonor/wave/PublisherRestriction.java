/*
 * Keeps a rule that ties one purpose id and one restriction type to a set of vendor ids; no
 * setters exist. The constructor rejects a null vendor set or type through
 * CodecUtils.checkNotNull. equals and hashCode cover all three fields, and toString prints the
 * vendors as a bracketed, comma-separated list.
 */
package io.privonor.wave;

public class PublisherRestriction {

  private final int purposeId;
  private final RestrictionType restrictionType;
  private final IntIterable vendorIds;

  public PublisherRestriction(
      int purposeId, RestrictionType restrictionType, IntIterable vendorIds) {
    CodecUtils.requireNonNull(vendorIds);
    CodecUtils.requireNonNull(restrictionType);
    this.purposeId = purposeId;
    this.restrictionType = restrictionType;
    this.vendorIds = vendorIds;
  }

  public IntIterable getVendorIds() {
    return vendorIds;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("[");
    for (IntIterator2 iter = getVendorIds().newIterator(); iter.hasNext(); ) {
      // A length above 1 means an id already follows the opening bracket, so a comma goes first.
      // For example, vendors 2 and 5 give [2,5], and no vendors give [].
      if (sb.length() > 1) {
        sb.append(",");
      }
      sb.append(iter.next().toString());
    }
    sb.append("]");

    return "PublisherRestriction{"
        + "purposeId="
        + purposeId
        + ", restrictionType="
        + restrictionType
        + ", vendorIds="
        + sb.toString()
        + '}';
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    PublisherRestriction that = (PublisherRestriction) o;

    if (purposeId != that.purposeId) {
      return false;
    }
    if (restrictionType != that.restrictionType) {
      return false;
    }
    return vendorIds.equals(that.vendorIds);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, so equal restrictions always get equal
    // hashes.
    return CodecUtils.hashAll(purposeId, restrictionType, vendorIds);
  }
}
