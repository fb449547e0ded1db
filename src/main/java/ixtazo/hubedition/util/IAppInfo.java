/*
 * Exposes two string properties of an implementing object through getters.
 */
package ixtazo.hubedition.util;

public interface IAppInfo {
	public String geteSpaceName();
	public String getPtaName();
}
