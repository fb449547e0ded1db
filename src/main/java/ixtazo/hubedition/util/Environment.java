/*
 * Returns the local host name cut at its first dot, cached in a static field after the first
 * successful lookup.
 */
package ixtazo.hubedition.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class Environment
{
    protected static String host = null;

    public static synchronized String getMachineName()
    {
        // The method is synchronized, so one thread at a time checks and fills the cache; a failed
        // lookup leaves host null, and the next call tries again.
        if (host == null)
        {
            try
            {
                host = InetAddress.getLocalHost().getHostName();

                // Hide domain suffix
                int dot= host.indexOf('.');
                // Keeps only the first label; e.g. "a.b.c" becomes "a".
                if (dot != -1)
                {
                    host = host.substring(0, dot);
                }
            }
            catch (UnknownHostException e)
            {
                return WrappedException.wrapExceptionIfNeeded(e);
            }
        }
        return host;
    }
}
