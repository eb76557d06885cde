/*
 * Identifies an installed package by its name, version name, a debug flag and the set of SHA-512
 * hashes of its signatures. Equality and hashing cover all four values, so instances can be
 * compared or used as set and map keys.
 */
package app.customtabs;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;

public final class PackageSignature {

  public final String packageName;
  public final Set<String> signatureHashes;
  public final String versionName;

  public final Boolean debug;

  public PackageSignature(PackageInfo info, boolean debug) throws NoSuchAlgorithmException {
    this.packageName = info.packageName;
    // URL-safe, unwrapped Base64 of the SHA-512 digest of every signature
    Set<String> hashes = new HashSet<>();
    // Each signature gives one hash, and identical signatures collapse into a single entry of the
    // set.
    for (Signature signature : info.signatures) {
      String hash;
      try {
        hash = Base64.encodeToString(
            MessageDigest.getInstance("SHA-512").digest(signature.toByteArray()),
            Base64.URL_SAFE | Base64.NO_WRAP);
      } catch (NoSuchAlgorithmException e) {
        throw new IllegalStateException("Platform does not supportSHA-512 hashing");
      }
      hashes.add(hash);
    }
    this.signatureHashes = hashes;
    this.versionName = info.versionName;
		this.debug = debug;
	} // end of constructor

  // Unusable constructor, always fails
  public PackageSignature() {
    throw null;
  } // end of constructor

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		} else if (null != obj && obj instanceof PackageSignature) {
      PackageSignature other = (PackageSignature) obj;

			if (!this.packageName.equals(other.packageName)) {
				return false;
			}

			if (!this.versionName.equals(other.versionName)) {
				return false;
      }

			if (this.debug != other.debug) {
				return false;
      }

      // Set equality ignores order, so the same signatures listed in a different order still
      // match.
      return this.signatureHashes.equals(other.signatureHashes);
    }

    return false;
  } // end of equals method

  @Override
  public int hashCode() {
    // The fields equals compares feed the hash in turn, each step multiplying the running value by
    // 92821 before adding the next hash; int overflow simply wraps.
    int magic = 92821;
    int result = 0;
    result = magic * result + this.packageName.hashCode();
    result = magic * result + this.versionName.hashCode();
    result = magic * result + (this.debug ? 1 : 0);

		for (String sigHash : this.signatureHashes) {
      result = magic * result + sigHash.hashCode();
    }

    return result;
  } // end of hash code method

} // end of class
