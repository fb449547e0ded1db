/*
 * Holds a four-part version number of major, minor, build and revision, built from ints or parsed
 * from a dotted string, where build and revision stay -1 when not given. Ordering, equality and
 * hashing all compare component by component, and toString prints only the components that are
 * set. A shared constant instance is exposed through getAssemblyVersion.
 */
package ixtazo.hubedition.util;

import java.io.Serializable;

public final class Version implements Serializable, Comparable<Version>, Cloneable {

	private static final long serialVersionUID = 1371005276195573438L;

	public Version() {
	}

	public Version(int major, int minor) {
		this();
		this.major = major;
		this.minor = minor;
	}

	public Version(int major, int minor, int build) {
		this(major, minor);
		this.build = build;
	}

	/**
	 * These int constructors do no range check, so passing -1 for build or revision leaves that
	 * component reported as absent.
	 */
	public Version(int major, int minor, int build, int revision) {
		this(major, minor, build);
		this.revision = revision;
	}

	/**
	 * Accepts two to four dot-separated decimal parts, e.g. "1.2.3" gives major 1, minor 2, build
	 * 3 and revision -1. "1" and "1.2.3.4.5" are rejected, a non-numeric part throws
	 * NumberFormatException from parseInt, and a parsed negative part is rejected.
	 */
	public Version(String versionAsString) {
		if (versionAsString == null) {
			throw new IllegalArgumentException("Version cannot be null");
		}
		String[] parts = versionAsString.split("\\.");
		if (parts.length > 4 || parts.length < 2) {
			throw new IllegalArgumentException(versionAsString + " is not a valid version");
		}
		major = Integer.parseInt(parts[0]);
		if (major < 0) {
			throw new IllegalArgumentException("A major, minor, build, or revision component is less than zero.");
		}
		minor = Integer.parseInt(parts[1]);
		if (minor < 0) {
			throw new IllegalArgumentException("A major, minor, build, or revision component is less than zero.");
		}
		if (parts.length > 2) {
			build = Integer.parseInt(parts[2]);
			if (build < 0) {
				throw new IllegalArgumentException("A major, minor, build, or revision component is less than zero.");
			}
		}
		if (parts.length > 3) {
			revision = Integer.parseInt(parts[3]);
			if (revision < 0) {
				throw new IllegalArgumentException("A major, minor, build, or revision component is less than zero.");
			}
		}
	}

	private int major;
	private int minor;
	/**
	 * -1 marks build and revision as absent; toString() stops printing at the first absent one.
	 */
	private int build = -1;
	private int revision = -1;

	private static final Version assemblyVersion = new Version(10, 0, 710, 0);

	@Override
	protected Object clone() {
		return this;
	}

	@Override
	public int compareTo(Version otherVersion) {
		if (otherVersion == null) {
			return -1;
		}
		if (major != otherVersion.major) {
			if (major > otherVersion.major) {
				return 1;
			}
			return -1;
		}
		if (minor != otherVersion.minor) {
			if (minor > otherVersion.minor) {
				return 1;
			}
			return -1;
		}
		if (build != otherVersion.build) {
			if (build > otherVersion.build) {
				return 1;
			}
			return -1;
		}
		if (revision != otherVersion.revision) {
			if (revision > otherVersion.revision) {
				return 1;
			}
			return -1;
		}
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj instanceof Version) {
			Version versionObj = (Version) obj;
			return ((build == versionObj.getBuild()) && (major == versionObj.getMajor())
					&& (minor == versionObj.getMinor()) && (revision == versionObj.getRevision()));
		}
		return false;
	}

	@Override
	public int hashCode() {
		// XOR of all four components, so versions that are equal under equals always hash the
		// same.
		return (((build ^ major) ^ minor) ^ revision);
	}

	@Override
	public String toString() {
		// Revision is counted only when build is present, e.g. new Version(1, 2, 3) gives 3 parts
		// and "1.2.3".
		int p = 2;
		if (build != -1) {
			p++;
			if (revision != -1) {
				p++;
			}
		}
		return toString(p);
	}

	/**
	 * Prints the first parts components starting from major, e.g. 2 gives "major.minor"; 0 and
	 * values above 4 throw.
	 */
	public String toString(int parts) {
		StringBuilder b = new StringBuilder();
		if ((parts > 4) || (parts == 0)) {
			throw new IllegalArgumentException("Value of argument parts is invalid");
		}
		b.append(String.valueOf(major));
		if (parts > 1) {
			b.append('.');
			b.append(String.valueOf(minor));
			if (parts > 2) {
				b.append('.');
				b.append(String.valueOf(build));
				if (parts > 3) {
					b.append('.');
					b.append(String.valueOf(revision));
				}
			}
		}
		return b.toString();
	}

	public int getBuild() {
		return build;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	public int getRevision() {
		return revision;
	}

	public static Version getAssemblyVersion() {
		return assemblyVersion;
	}

	/**
	 * Null-tolerant comparison: two nulls are equal, while a null right side is unequal because
	 * compareTo returns -1 for a null argument.
	 */
	public static boolean equals(Version left, Version right) {
		if (left == null) {
			return (right == null);
		}
		if (left.compareTo(right) == 0) {
			return true;
		}
		return false;
	}
}
